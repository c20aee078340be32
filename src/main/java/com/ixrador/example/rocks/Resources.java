/*
 * Names the integer resource ids as interface constants, grouped by prefix with one id per
 * animation frame or numbered entry. Together the values cover every number from 1 to 196 exactly
 * once, though some groups are declared out of numeric order.
 */
package com.ixrador.example.rocks;

public interface Resources {
  /**
   * The first five ids, 1 to 5, come before any frame group.
   */
  int ID_Torp = 1;
  int ID_Thrust = 2;
  int ID_Blow = 3;
  int ID_newlife = 4;
  int ID_soundtrack = 5;

  /**
   * 24 ship frames, 6 to 29, the same count as the thrust frames at 42 to 65.
   */
  int ID_ship_f01 = 6;
  int ID_ship_f02 = 7;
  int ID_ship_f03 = 8;
  int ID_ship_f04 = 9;
  int ID_ship_f05 = 10;
  int ID_ship_f06 = 11;
  int ID_ship_f07 = 12;
  int ID_ship_f08 = 13;
  int ID_ship_f09 = 14;
  int ID_ship_f10 = 15;
  int ID_ship_f11 = 16;
  int ID_ship_f12 = 17;
  int ID_ship_f13 = 18;
  int ID_ship_f14 = 19;
  int ID_ship_f15 = 20;
  int ID_ship_f16 = 21;
  int ID_ship_f17 = 22;
  int ID_ship_f18 = 23;
  int ID_ship_f19 = 24;
  int ID_ship_f20 = 25;
  int ID_ship_f21 = 26;
  int ID_ship_f22 = 27;
  int ID_ship_f23 = 28;
  int ID_ship_f24 = 29;

  /**
   * Two six-frame antagonist sets follow directly, 30 to 35 and 36 to 41.
   */
  int ID_antagonist_f01 = 30;
  int ID_antagonist_f02 = 31;
  int ID_antagonist_f03 = 32;
  int ID_antagonist_f04 = 33;
  int ID_antagonist_f05 = 34;
  int ID_antagonist_f06 = 35;

  int ID_antagonist2_f01 = 36;
  int ID_antagonist2_f02 = 37;
  int ID_antagonist2_f03 = 38;
  int ID_antagonist2_f04 = 39;
  int ID_antagonist2_f05 = 40;
  int ID_antagonist2_f06 = 41;

  int ID_thrust_f01 = 42;
  int ID_thrust_f02 = 43;
  int ID_thrust_f03 = 44;
  int ID_thrust_f04 = 45;
  int ID_thrust_f05 = 46;
  int ID_thrust_f06 = 47;
  int ID_thrust_f07 = 48;
  int ID_thrust_f08 = 49;
  int ID_thrust_f09 = 50;
  int ID_thrust_f10 = 51;
  int ID_thrust_f11 = 52;
  int ID_thrust_f12 = 53;
  int ID_thrust_f13 = 54;
  int ID_thrust_f14 = 55;
  int ID_thrust_f15 = 56;
  int ID_thrust_f16 = 57;
  int ID_thrust_f17 = 58;
  int ID_thrust_f18 = 59;
  int ID_thrust_f19 = 60;
  int ID_thrust_f20 = 61;
  int ID_thrust_f21 = 62;
  int ID_thrust_f22 = 63;
  int ID_thrust_f23 = 64;
  int ID_thrust_f24 = 65;

  /**
   * 19 rock frames, 66 to 84.
   */
  int ID_rock_f01 = 66;
  int ID_rock_f02 = 67;
  int ID_rock_f03 = 68;
  int ID_rock_f04 = 69;
  int ID_rock_f05 = 70;
  int ID_rock_f06 = 71;
  int ID_rock_f07 = 72;
  int ID_rock_f08 = 73;
  int ID_rock_f09 = 74;
  int ID_rock_f10 = 75;
  int ID_rock_f11 = 76;
  int ID_rock_f12 = 77;
  int ID_rock_f13 = 78;
  int ID_rock_f14 = 79;
  int ID_rock_f15 = 80;
  int ID_rock_f16 = 81;
  int ID_rock_f17 = 82;
  int ID_rock_f18 = 83;
  int ID_rock_f19 = 84;

  /**
   * These use the k prefix but continue the count, 85 to 103, also 19 frames.
   */
  int kExplode_f01 = 85;
  int kExplode_f02 = 86;
  int kExplode_f03 = 87;
  int kExplode_f04 = 88;
  int kExplode_f05 = 89;
  int kExplode_f06 = 90;
  int kExplode_f07 = 91;
  int kExplode_f08 = 92;
  int kExplode_f09 = 93;
  int kExplode_f10 = 94;
  int kExplode_f11 = 95;
  int kExplode_f12 = 96;
  int kExplode_f13 = 97;
  int kExplode_f14 = 98;
  int kExplode_f15 = 99;
  int kExplode_f16 = 100;
  int kExplode_f17 = 101;
  int kExplode_f18 = 102;
  int kExplode_f19 = 103;

  /**
   * 108 and 109 skip ahead: 104 to 107 are the display corner frames declared below, and 110 is
   * ID_announce.
   */
  int ID_star = 108;
  int ID_IntroPage = 109;

  /**
   * Four health frames at 111 to 114, then six lives frames at 115 to 120.
   */
  int ID_health_f01 = 111;
  int ID_health_f02 = 112;
  int ID_health_f03 = 113;
  int ID_health_f04 = 114;

  int ID_lives_f01 = 115;
  int ID_lives_f02 = 116;
  int ID_lives_f03 = 117;
  int ID_lives_f04 = 118;
  int ID_lives_f05 = 119;
  int ID_lives_f06 = 120;

  /**
   * The names skip playfield5 while the values run 121 to 129 without a gap, so from ID_playfield6
   * on, the number in a name is one more than its place in the run.
   */
  int ID_playfield1 = 121;
  int ID_playfield2 = 122;
  int ID_playfield3 = 123;
  int ID_playfield4 = 124;
  int ID_playfield6 = 125;
  int ID_playfield7 = 126;
  int ID_playfield8 = 127;
  int ID_playfield9 = 128;
  int ID_playfield10 = 129;

  int ID_display_corner_f01 = 104;
  int ID_display_corner_f02 = 105;
  int ID_display_corner_f03 = 106;
  int ID_display_corner_f04 = 107;

  int ID_announce = 110;

  /**
   * Eleven kRsrc ids, 130 to 140, come before the numbered kRsrc groups.
   */
  int kRsrc_GameOverMan = 130;
  int kRsrc_ResumeGame = 131;
  int kRsrc_SoundtrackOn = 132;
  int kRsrc_SoundtrackOff = 133;
  int kRsrc_NewGame = 134;
  int kRsrc_ExitGame = 135;
  int kRsrc_Quit = 136;
  int kRsrc_Score = 137;
  int kRsrc_HighScoreText = 138;
  int kRsrc_Paused = 139;
  int kRsrc_PressBack = 140;

  /**
   * 24 done entries, 141 to 164.
   */
  int kRsrc_done1 = 141;
  int kRsrc_done2 = 142;
  int kRsrc_done3 = 143;
  int kRsrc_done4 = 144;
  int kRsrc_done5 = 145;
  int kRsrc_done6 = 146;
  int kRsrc_done7 = 147;
  int kRsrc_done8 = 148;
  int kRsrc_done9 = 149;
  int kRsrc_done10 = 150;
  int kRsrc_done11 = 151;
  int kRsrc_done12 = 152;
  int kRsrc_done13 = 153;
  int kRsrc_done14 = 154;
  int kRsrc_done15 = 155;
  int kRsrc_done16 = 156;
  int kRsrc_done17 = 157;
  int kRsrc_done18 = 158;
  int kRsrc_done19 = 159;
  int kRsrc_done20 = 160;
  int kRsrc_done21 = 161;
  int kRsrc_done22 = 162;
  int kRsrc_done23 = 163;
  int kRsrc_done24 = 164;

  /**
   * Nine Instr entries, 165 to 173, then nine Cred entries, 174 to 182.
   */
  int kRsrc_Instr1 = 165;
  int kRsrc_Instr2 = 166;
  int kRsrc_Instr3 = 167;
  int kRsrc_Instr4 = 168;
  int kRsrc_Instr5 = 169;
  int kRsrc_Instr6 = 170;
  int kRsrc_Instr7 = 171;
  int kRsrc_Instr8 = 172;
  int kRsrc_Instr9 = 173;

  int kRsrc_Cred1 = 174;
  int kRsrc_Cred2 = 175;
  int kRsrc_Cred3 = 176;
  int kRsrc_Cred4 = 177;
  int kRsrc_Cred5 = 178;
  int kRsrc_Cred6 = 179;
  int kRsrc_Cred7 = 180;
  int kRsrc_Cred8 = 181;
  int kRsrc_Cred9 = 182;

  /**
   * Seven entries each for AntSpk, 183 to 189, and HroSpk, 190 to 196, the highest id.
   */
  int kRsrc_AntSpk1 = 183;
  int kRsrc_AntSpk2 = 184;
  int kRsrc_AntSpk3 = 185;
  int kRsrc_AntSpk4 = 186;
  int kRsrc_AntSpk5 = 187;
  int kRsrc_AntSpk6 = 188;
  int kRsrc_AntSpk7 = 189;

  int kRsrc_HroSpk1 = 190;
  int kRsrc_HroSpk2 = 191;
  int kRsrc_HroSpk3 = 192;
  int kRsrc_HroSpk4 = 193;
  int kRsrc_HroSpk5 = 194;
  int kRsrc_HroSpk6 = 195;
  int kRsrc_HroSpk7 = 196;
}
