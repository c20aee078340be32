/*
 * Loads the game's display strings from application resources into static fields, using the
 * resource IDs declared in the Resources interface it implements. setup must run, with the rocks
 * instance available, before any field is read; until then every field is null. Each multi-line
 * text is built from an ID array into a String array one element longer, whose last slot is null
 * so readers can stop at the first null.
 */
package com.ixrador.example.rocks;

class RockStrings implements Resources {

    static void setup() {

	kGameOverMan = rocks.getInstance().getString(kRsrc_GameOverMan);
	kStr_ResumeGame = rocks.getInstance().getString(kRsrc_ResumeGame);
	kStr_SoundtrackOn = rocks.getInstance().getString(kRsrc_SoundtrackOn);
	kStr_SoundtrackOff = rocks.getInstance().getString(kRsrc_SoundtrackOff);
	kStr_NewGame = rocks.getInstance().getString(kRsrc_NewGame);
	kStr_ExitGame = rocks.getInstance().getString(kRsrc_ExitGame);
	kStr_Quit = rocks.getInstance().getString(kRsrc_Quit);
	// The title is looked up by a literal ID instead of a Resources constant.
	kAppTitle = rocks.getInstance().getString(-1001);
	kScore = rocks.getInstance().getString(kRsrc_Score);
	kHighScoreText = rocks.getInstance().getString(kRsrc_HighScoreText);
	kPaused = rocks.getInstance().getString(kRsrc_Paused);
	kPressBack = rocks.getInstance().getString(kRsrc_PressBack);

	// i is declared outside the loops so that afterwards it equals n, the index of the extra slot
	// that takes the null terminator; for the 24 completion IDs, sComplete gets length 25 and
	// sComplete[24] is null.
	int i, n = sCompleteRsrcID.length;
	sComplete = new String[n+1];
        for (i = 0; i < n; i++) sComplete[i] = rocks.getInstance().getString(sCompleteRsrcID[i]);
	sComplete[i] = null;

	n = sInstructionsRsrcID.length;
	sInstructions = new String[n+1];
        for (i = 0; i < n; i++) sInstructions[i] = rocks.getInstance().getString(sInstructionsRsrcID[i]);
	sInstructions[i] = null;

	n = sCreditsRsrcID.length;
	sCredits = new String[n+1];
        for (i = 0; i < n; i++) sCredits[i] = rocks.getInstance().getString(sCreditsRsrcID[i]);
	sCredits[i] = null;

	n = sAntagonistSpeakRsrcID.length;
	sAntagonistSpeak = new String[n+1];
        for (i = 0; i < n; i++) sAntagonistSpeak[i] = rocks.getInstance().getString(sAntagonistSpeakRsrcID[i]);
	sAntagonistSpeak[i] = null;

	n = sHeroSpeakRsrcID.length;
	sHeroSpeak = new String[n+1];
        for (i = 0; i < n; i++) sHeroSpeak[i] = rocks.getInstance().getString(sHeroSpeakRsrcID[i]);
	sHeroSpeak[i] = null;
    }
    /**
     * The order here is the order of lines in sComplete; adding an ID lengthens the array and
     * moves the terminator with it.
     */
    static final int[] sCompleteRsrcID = {								       
	kRsrc_done1, kRsrc_done2, kRsrc_done3, kRsrc_done4, kRsrc_done5, kRsrc_done6, kRsrc_done7, kRsrc_done8, kRsrc_done9, kRsrc_done10, kRsrc_done11, kRsrc_done12, 
	kRsrc_done13, kRsrc_done14, kRsrc_done15, kRsrc_done16, kRsrc_done17, kRsrc_done18, kRsrc_done19, kRsrc_done20, kRsrc_done21, kRsrc_done22, kRsrc_done23, kRsrc_done24
    };
    static String[] sComplete;
 
    static final int[] sInstructionsRsrcID = {								       
	kRsrc_Instr1, kRsrc_Instr2, kRsrc_Instr3, kRsrc_Instr3, kRsrc_Instr4, kRsrc_Instr5, kRsrc_Instr6, kRsrc_Instr7, kRsrc_Instr8, kRsrc_Instr9
    };
     static String[] sInstructions;

    static final int[] sCreditsRsrcID = {								       
	kRsrc_Cred1, kRsrc_Cred2, kRsrc_Cred3, kRsrc_Cred3, kRsrc_Cred4, kRsrc_Cred5, kRsrc_Cred6, kRsrc_Cred7, kRsrc_Cred8, kRsrc_Cred9
    };
    static String[] sCredits;

    /**
     * Seven IDs, so sAntagonistSpeak and sHeroSpeak each end up with eight slots, the eighth null.
     */
    static final int[] sAntagonistSpeakRsrcID = {								       
	kRsrc_AntSpk1, kRsrc_AntSpk2, kRsrc_AntSpk3, kRsrc_AntSpk4, kRsrc_AntSpk5, kRsrc_AntSpk6, kRsrc_AntSpk7
   };
    static String[] sAntagonistSpeak;
 
    static final int[] sHeroSpeakRsrcID = {								       
	kRsrc_HroSpk1, kRsrc_HroSpk2, kRsrc_HroSpk3, kRsrc_HroSpk4, kRsrc_HroSpk5, kRsrc_HroSpk6, kRsrc_HroSpk7
    };
    static String[] sHeroSpeak;
 
    static String kGameOverMan;
    static String kAppTitle;
    static String kScore;
    static String kHighScoreText;
    static String kPaused;
    static String kPressBack;
    static String kStr_ResumeGame;
    static String kStr_SoundtrackOn;
    static String kStr_SoundtrackOff;
    static String kStr_NewGame;
    static String kStr_ExitGame;
    static String kStr_Quit;
};
