package com.ixrador.example.rocks;

class RockStrings {

    /**
     * Loads every text resource; all fields here stay null until this runs.
     */
    static void setup() {

	kGameOverMan = rocks.getInstance().getString(130);
	kStr_ResumeGame = rocks.getInstance().getString(131);
	kStr_SoundtrackOn = rocks.getInstance().getString(132);
	kStr_SoundtrackOff = rocks.getInstance().getString(133);
	kStr_NewGame = rocks.getInstance().getString(134);
	kStr_ExitGame = rocks.getInstance().getString(135);
	kStr_Quit = rocks.getInstance().getString(136);
	kAppTitle = rocks.getInstance().getString(-1001);
	kScore = rocks.getInstance().getString(137);
	kHighScoreText = rocks.getInstance().getString(138);
	kPaused = rocks.getInstance().getString(139);
	kPressBack = rocks.getInstance().getString(140);

	// Each array gets one slot more than its IDs, and that last slot holds null to mark the end;
	// e.g. 24 IDs give 25 entries.
	int i, n = sCompleteRsrcID.length;
	sComplete = new String[n+1];
        for (i = 0; i < n; i++) sComplete[i] = rocks.getInstance().getString(sCompleteRsrcID[i]);
	// After the loop i equals n, the extra slot.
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
     * The order of these IDs sets the order of the loaded strings.
     */
    static final int[] sCompleteRsrcID = {								       
	141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151, 152, 
	153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164
    };
    static String[] sComplete;
 
    static final int[] sInstructionsRsrcID = {								       
	165, 166, 167, 167, 168, 169, 170, 171, 172, 173
    };
     static String[] sInstructions;

    static final int[] sCreditsRsrcID = {								       
	174, 175, 176, 176, 177, 178, 179, 180, 181, 182
    };
    static String[] sCredits;

    static final int[] sAntagonistSpeakRsrcID = {								       
	183, 184, 185, 186, 187, 188, 189
   };
    static String[] sAntagonistSpeak;
 
    static final int[] sHeroSpeakRsrcID = {								       
	190, 191, 192, 193, 194, 195, 196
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
