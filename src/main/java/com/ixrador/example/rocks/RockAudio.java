/*
 * Plays a looping multi-channel soundtrack plus a few one-shot effect sounds, all through static
 * state. setup loads the loop and the effects and queues the first mix controls. idleAudio is
 * called repeatedly: it starts the loop once, sets the tempo from the number of rocks, applies at
 * most one queued control per call and advances each channel's volume fade. Level changes, resume
 * and soundtrack toggles append control bytes to sControlQueue instead of changing the mix at
 * once. Per-channel arrays indexed 0..15 hold mute flags, volumes and fade state, and cleanup
 * saves the loop's mute state into them so that a later setup reapplies it.
 */
package com.ixrador.example.rocks;

import danger.audio.AudioException;
import danger.audio.AudioManager;
import danger.audio.Meta;
import danger.audio.Sequence;
import danger.audio.Sound;
import danger.util.DEBUG;
import danger.util.Fixed;
import danger.util.Queue;

class RockAudio implements Resources
{
    //
    //  Control parameters  ---------------------------------------------------------------------
    //

    static final int LOOP_TEMPO = 95;  //default tempo
    /**
     * LOOP_VOLUME is applied once to the whole loop after it starts. LOOP_FILTER is passed as the
     * first argument of sLoop.start.
     */
    static final int LOOP_VOLUME = 45;
    static final int LOOP_FILTER = 6;

    //
    //  Sequenced Channels ----------------------------------------------------------------------
    //
    static final byte CHANNEL_BASS = 0;         // bass/kick
    static final byte CHANNEL_SWEEP = 1;        // "pad" sweeps
    static final byte CHANNEL_GTR = 2;          // filtered gtr sounds
    static final byte CHANNEL_OST1 = 3;
    static final byte CHANNEL_OST2 = 4;
    static final byte CHANNEL_OST3 = 5;
    static final byte CHANNEL_DING = 6;         // high arpegios
    static final byte CHANNEL_HATS = 7;         // hats and claps

    /**
     * Channel 8 has no constant, its entry in sChannelMaxVolume is 0, and it appears in no mix.
     */
    static final byte CHANNEL_PERC = 9;         // percussion

    /**
     * The antagonist channel is in no level mix and not in sAllChannels. Only Antagonist and key
     * '0' unmute it, and setLevelMix fades it down or zeroes it along with every other unlisted
     * channel.
     */
    static final byte CHANNEL_ANTAG = 10;



    //
    //  Levels  ---------------------------------------------------------------------------------
    //

    static final byte LEVEL1 = 0;
    /**
     * Each LEVELn value equals the index of its mix in sLevels, so restartLevel can pass
     * sAudioLevel as the control byte directly; for example, sAudioLevel 4 is LEVEL5 and selects
     * sLevelMix5.
     */
    static final byte LEVEL2 = 1;
    static final byte LEVEL3 = 2;
    static final byte LEVEL4 = 3;
    static final byte LEVEL5 = 4;
    static final byte LEVEL6 = 5;
    static final byte LEVEL7 = 6;
    static final byte LEVEL8 = 7;
    static final byte LEVEL9 = 8;
    static final byte LEVEL10 = 9;
    static final byte LEVEL11 = 10;
    static final byte LEVEL12 = 11;
    static final byte LEVEL13 = 12;
    static final byte LEVEL14 = 13;
    static final byte LEVEL15 = 14;
    /**
     * These control codes start at 20, so they never collide with the level indices 0..14 handled
     * by the same switch.
     */
    static final byte ALL_FADE_DOWN = 20;
    static final byte ALL_OFF = 21;
    static final byte ALL_ON = 22;
    static final byte ANTAG = 23;

    /**
     * MAX_LEVELS is the number of mixes in sLevels and is where sAudioLevel wraps. MAX_SUB_LEVEL
     * is the highest sub-level reached before goNextLevel advances.
     */
    static final byte MAX_LEVELS = 15;
    static final byte MAX_SUB_LEVEL = 3;

    //
    //  Audio resource handles and control parameters
    //
    static Sound sThrustSound = null;
    /**
     * Each effect handle stays null if creating or loading it failed, and every event method
     * checks for null, so a missing sound is skipped without error.
     */
    static Sound sFireSound = null;
    static Sound sBlowSound = null;
    static Sound sNewLife = null;

    //  ---------------------------------------------------------------------------------
    //  Background loop and start-up flags
    //
    static Sequence sLoop;
    /**
     * sAudioReady makes setup and cleanup each act once per cycle. sLoopStarted makes idleAudio
     * run the loop start-up only on its first call after setup.
     */
    static boolean sAudioReady = false;
    static boolean sLoopStarted = false;

    /**
     * sAudioLevel indexes sLevels and stays in 0..14. sSubAudioLevel counts goNextLevel steps
     * within a level.
     */
    static byte sAudioLevel = 0;         //current level
    static int sSubAudioLevel = 0;         //current internal level
    static boolean sSoundTrackEnabled = true;  //audio-enabled flag
    /**
     * Holds Byte control codes in order of arrival. idleAudio removes and applies one per call,
     * oldest first.
     */
    static Queue sControlQueue = new Queue();

    /**
     * sChannelControl is 1 while a channel fades up, -1 while it fades down and 0 otherwise. The
     * two fade arrays hold the fixed-point volume being stepped, and sChannelLevels holds the last
     * volume set, as a plain int.
     */
    static boolean[] sChannelMutes = new boolean[16];
    static int[] sChannelControl = new int[16];
    static int[] sChannelsToFadeUp = new int[16];
    static int[] sChannelsToFadeDown = new int[16];
    static int[] sChannelLevels = new int[16];
    static final int FADE_RATE = 0x00022310;  //fixed-point volume step per idle call
    /**
     * Scratch array rewritten by each setLevelMix call to mark which channels are outside the mix.
     */
    static int[] sMixChannels = new int[16];
    /**
     * Fixed-point ceiling for each channel. It is the fade-up target and, converted to int, the
     * volume used for setChannelVolume(chan, -1); a zero entry keeps that channel silent.
     */
    static final int[] sChannelMaxVolume = {
                            Fixed.fromInt(127),     //engine bass
                            Fixed.fromInt(127),     //sweep pad
                            Fixed.fromInt(100),     //gtr
                            Fixed.fromInt(100),     //osts
                            Fixed.fromInt(127),
                            Fixed.fromInt(64),
                            Fixed.fromInt(127),     //ding
                            Fixed.fromInt(127),     //hats and claps
                            0,             //unused
                            Fixed.fromInt(100),     //perc
                            Fixed.fromInt(127),     //antag
                            0,0,0,0,0
                            };


    //
    //  Level control  ----------------------------------------------------------------------------
    //
    static final int[] sLevelMix1 = {CHANNEL_BASS, -1};
    static final int[] sLevelMix2 = {CHANNEL_BASS,CHANNEL_PERC,CHANNEL_HATS,-1};
    static final int[] sLevelMix3 = {CHANNEL_BASS,CHANNEL_PERC,CHANNEL_HATS,CHANNEL_SWEEP,
                                    CHANNEL_GTR,-1};
    static final int[] sLevelMix4 = {CHANNEL_BASS,CHANNEL_PERC,CHANNEL_SWEEP,
                                    CHANNEL_OST2,-1};
    static final int[] sLevelMix5 = {CHANNEL_BASS,CHANNEL_DING,CHANNEL_SWEEP,
                                    CHANNEL_OST1,CHANNEL_OST2,-1};
    static final int[] sLevelMix6 = {CHANNEL_BASS,CHANNEL_DING,CHANNEL_SWEEP,
                                    CHANNEL_OST1,CHANNEL_OST2,CHANNEL_OST3,-1};
    static final int[] sLevelMix7 = {CHANNEL_PERC,CHANNEL_DING,CHANNEL_HATS,
                                    CHANNEL_OST1,CHANNEL_OST2,CHANNEL_OST3,-1};
    static final int[] sLevelMix8 = {CHANNEL_PERC,CHANNEL_OST1,CHANNEL_OST2,
                                    CHANNEL_OST3,-1};
    static final int[] sLevelMix9 = {CHANNEL_PERC,CHANNEL_SWEEP,CHANNEL_DING,
                                    CHANNEL_HATS,CHANNEL_OST3,-1};
    static final int[] sLevelMix10 = {CHANNEL_PERC,CHANNEL_BASS,CHANNEL_DING,
                                    CHANNEL_HATS,CHANNEL_OST3,-1};
    static final int[] sLevelMix11 = {CHANNEL_BASS,CHANNEL_PERC,CHANNEL_OST1,
                                    CHANNEL_OST3,-1};
    static final int[] sLevelMix12 = {CHANNEL_BASS,CHANNEL_PERC,CHANNEL_GTR,
                                    CHANNEL_DING,CHANNEL_HATS,-1};
    static final int[] sLevelMix13 = {CHANNEL_BASS,CHANNEL_PERC,CHANNEL_SWEEP,
                                    CHANNEL_GTR,CHANNEL_DING,CHANNEL_HATS,-1};
    static final int[] sLevelMix14 = {CHANNEL_BASS,CHANNEL_SWEEP,CHANNEL_GTR,
                                    CHANNEL_HATS,-1};
    static final int[] sLevelMix15 = {CHANNEL_BASS,CHANNEL_SWEEP,-1};


    /**
     * Each mix lists the channels heard on that level and ends with -1. Every loop over a mix
     * stops at that sentinel, so a mix without it would index past its end.
     */
    static final int[][] sLevels = {
        sLevelMix1,sLevelMix2,sLevelMix3,sLevelMix4,sLevelMix5,
        sLevelMix6,sLevelMix7,sLevelMix8,sLevelMix9,sLevelMix10,
        sLevelMix11,sLevelMix12,sLevelMix13,sLevelMix14,sLevelMix15,
    };

    /**
     * Uses the same -1 sentinel and covers channels 0..7 and 9; only ALL_FADE_DOWN uses it.
     */
    static final int[] sAllChannels = {CHANNEL_BASS,CHANNEL_SWEEP,CHANNEL_GTR,CHANNEL_OST1,CHANNEL_OST2,CHANNEL_OST3,
                                        CHANNEL_DING,CHANNEL_HATS, CHANNEL_PERC,
                                        -1};

    //
    //  Create audio
    //
    public static void setup()
    {
        // Repeated calls do nothing until cleanup clears sAudioReady.
        if(!sAudioReady)
        {
            //
            //  Mute these system audio IDs while the game runs
            //
            Meta.muteID(1879048203);
            Meta.muteID(1879048204);
            Meta.muteID(1879048212);
            Meta.muteID(1879048216);
            Meta.muteID(1879048217);
            Meta.muteID(1879048214);

            try
            {
                // If the load returns false, the sequence is destroyed and nulled. If it throws,
                // it is destroyed only if it was created. A null sLoop makes every later mute,
                // volume and control step skip the loop.
                sLoop = AudioManager.createSequence( false );
                if ( ! sLoop.loadFromResource( ID_soundtrack ) )
                {
                    sLoop.destroy();
                    sLoop = null;
                    DEBUG.p("Failed to load loop");
                }
            }
            catch (AudioException ex)
            {
                DEBUG.p("Failed to load loop");
                if (sLoop != null)
                {
                    sLoop.destroy();
                    sLoop = null;
                }
            }

            try
            {
                sThrustSound = AudioManager.createSound( false );
                if ( ! sThrustSound.loadFromResource( ID_Thrust ) )
                {
                    sThrustSound.destroy();
                    sThrustSound = null;
                }
            }
            catch (AudioException ex)
            {
                sThrustSound = null;
            }

            try
            {
                sFireSound = AudioManager.createSound( false );
                if ( ! sFireSound.loadFromResource( ID_Torp ) )
                {
                    sFireSound.destroy();
                    sFireSound = null;
                }
            }
            catch (AudioException ex)
            {
                sFireSound = null;
            }

            try
            {
                sBlowSound = AudioManager.createSound( false );
                if ( ! sBlowSound.loadFromResource( ID_Blow ) )
                {
                    sBlowSound.destroy();
                    sBlowSound = null;
                }
            }
            catch (AudioException ex)
            {
                sBlowSound = null;
            }

            try
            {
                sNewLife = AudioManager.createSound( false );
                if ( ! sNewLife.loadFromResource( ID_newlife ) )
                {
                    sNewLife.destroy();
                    sNewLife = null;
                }
                else
                {
                    sNewLife.setVolume(200);
                }
            }
            catch (AudioException ex)
            {
                sNewLife = null;
            }

            // Both codes are queued rather than applied. On the first idleAudio pass, ALL_OFF
            // zeroes all volumes and clears fades; ALL_FADE_DOWN follows on the next pass.
            setChannelControl( ALL_OFF );
            setChannelControl( ALL_FADE_DOWN );
            sAudioReady = true;
        }
    }

    /**
     * Digit keys 1..9 and 0 each select one channel, and any other key does nothing.
     */
    public static void handleKeys( char inKey )
    {
        byte channel;

        switch(inKey)
        {
            case '1': channel = CHANNEL_BASS;break; //bass
            case '2': channel = CHANNEL_SWEEP;break; //pad
            case '3': channel = CHANNEL_GTR;break; //gtr
            case '4': channel = CHANNEL_OST1;break; //osts
            case '5': channel = CHANNEL_OST2;break; //osts
            case '6': channel = CHANNEL_OST3;break; //osts
            case '7': channel = CHANNEL_DING;break; //ding
            case '8': channel = CHANNEL_HATS;break; //hats and claps
            case '9': channel = CHANNEL_PERC;break; //perc
            case '0': channel = CHANNEL_ANTAG;break; //antag
            default: channel = -1;break;
        }

        if(channel != -1)
        {
            // The channel is set to its maximum volume before its mute flag is toggled, so
            // unmuting a faded-out channel makes it heard at full level.
            setChannelVolume(channel, -1);
            if(isChannelMuted(channel))
            {
                setChannelMute(channel,false);
            }
            else
            {
                setChannelMute(channel,true);
            }
        }
    }

    /**
     * Acts only when a loop exists, so with no loop the stored flag in sChannelMutes is left as it
     * was.
     */
    public static void Antagonist(boolean on)
    {
        if(sLoop != null)
        {
            if(on)
            {
                setChannelMute(CHANNEL_ANTAG,false);
            }
            else
            {
                setChannelMute(CHANNEL_ANTAG,true);
            }
        }
    }

    /**
     * Both controls are queued. On successive idleAudio calls every channel in sAllChannels starts
     * fading down, and then the first level's mix takes over: bass fades up and all other channels
     * fade down.
     */
    public static void resetLevel()
    {
        sSubAudioLevel = 0;
        sAudioLevel = 0;
        Antagonist(false);
        setChannelControl(ALL_FADE_DOWN);
        restartLevel();
    }

    private static void restartLevel()
    {
        setChannelControl(sAudioLevel);
    }

    /**
     * sAudioLevel advances only once sSubAudioLevel exceeds MAX_SUB_LEVEL. With incamt 1 starting
     * from 0, that is every fourth call: sub-levels go 1, 2, 3, and 4 triggers the advance. The
     * sub-level resets to 0, so incamt 6 from 0 also advances one level. From index 14 the level
     * wraps to 0.
     */
    public static void goNextLevel( int incamt )
    {
        sSubAudioLevel += incamt;
        if(sSubAudioLevel > MAX_SUB_LEVEL)
        {
            sAudioLevel++;
            sSubAudioLevel = 0;
            if(sAudioLevel >= MAX_LEVELS)
            {
                sAudioLevel = 0;
            }
            restartLevel();
        }
    }

    public static void goNextLevel()
    {
        goNextLevel(1);
    }

    /**
     * Walks the list up to its -1 sentinel.
     */
    private static void startChannelFadeUp(int[] channels)
    {
        int count;
        int chan;
        for(count = 0;channels[count] != -1;count++)
        {
            chan = channels[count];
            startChannelFadeUp(chan);
        }
    }
    /**
     * The fade starts from the channel's last set volume, so an interrupted fade resumes where it
     * stopped. Nothing happens while the soundtrack is disabled.
     */
    private static void startChannelFadeUp(int chan)
    {
        if(sSoundTrackEnabled)
        {
            sChannelsToFadeUp[chan] = Fixed.fromInt( sChannelLevels[ chan ] );
            sChannelControl[chan] = 1;
        }
     }
    private static void startChannelFadeDown(int[] channels)
    {
        int count;
        int chan;
        for(count = 0;channels[count] != -1;count++)
        {
            chan = channels[count];
            startChannelFadeDown(chan);
        }
    }
    /**
     * Unlike a fade up, this runs whether or not the soundtrack is enabled, starting from the last
     * volume set.
     */
    private static void startChannelFadeDown(int chan)
    {
        sChannelsToFadeDown[chan] = Fixed.fromInt( sChannelLevels[ chan ] );
        sChannelControl[chan] = -1;
    }
    /**
     * Clears only the fade direction flags; channel volumes stay where they are.
     */
    private static void stopChannelFades()
    {
        int count;
        for(count = 0;count < 16;count++)
        {
            sChannelControl[count] = 0;
        }
    }


    private static boolean isChannelMuted(int chan)
    {
        return(sChannelMutes[chan]);
    }

    /**
     * Pushes every stored mute flag to the loop. idleAudio calls this after starting the loop, so
     * mutes saved by cleanup carry over.
     */
    private static void resetChannelMutes()
    {
        int count;
        if(sLoop != null)
        {
            for(count = 0;count < 16;count++)
            {
                if(sChannelMutes[count])
                {
                    sLoop.muteChannel( (byte) count );
                }
                else
                {
                    sLoop.unmuteChannel( (byte) count );
                }
            }
        }
    }

    private static void setChannelMute(int[] channels,boolean enabled)
    {
        int count;
        int chan;
        for(count = 0;channels[count] != -1;count++)
        {
            chan = channels[count];
            setChannelMute(chan,enabled);
        }
    }

    /**
     * The flag is recorded even when there is no loop, so resetChannelMutes can apply it once a
     * loop exists.
     */
    private static void setChannelMute(int chan,boolean enabled)
    {
        sChannelMutes[chan] = enabled;
        if(sLoop != null)
        {
            if(enabled)
            {
                sLoop.muteChannel( (byte) chan );
            }
            else
            {
                sLoop.unmuteChannel( (byte) chan );
            }
        }
    }

    /**
     * Sends each stored level on controller 7, the MIDI channel-volume controller, for all 16
     * channels.
     */
    private static void resetChannelVolumes()
    {
        int count;
        if(sLoop != null)
        {
            for(count = 0;count < 16;count++)
            {
                sLoop.controlChange((byte) count,(byte) 7,(byte) sChannelLevels[count]);
            }
        }
    }

    /**
     * A volume of -1 means the channel's entry in sChannelMaxVolume. The level is stored even when
     * no loop exists.
     */
    private static void setChannelVolume(int chan, int volume)
    {
        if(volume == -1)
        {
            volume = Fixed.toInt( sChannelMaxVolume[chan] );
        }
        sChannelLevels[chan] = volume;
        if(sLoop != null)
        {
            sLoop.controlChange( (byte) chan,(byte) 7,(byte) volume );
        }
    }

    /**
     * Stores levels only when a loop exists, whereas setChannelVolume on its own stores them
     * either way.
     */
    private static void setChannelsVolume(int volume)
    {
        int count;
        if(sLoop != null)
        {
            for(count = 0;count < 16;count++)
            {
                setChannelVolume(count,volume);
            }
        }
    }



    /**
     * sMixChannels starts as the identity map, and each listed channel is overwritten with -1, so
     * any entry still not -1 afterwards is a channel outside the mix. Listed channels are unmuted
     * and either faded up (now false) or set to maximum at once (now true). Every one of the other
     * 16 channels is faded down or set to 0; for example, sLevelMix1 leaves only channel 0 rising
     * while channels 1..15 fade out.
     */
    private static void setLevelMix(int[] channels, boolean now)
    {
        int count;
        int chan;
        for(count = 0;count < 16;count++)
        {
            sMixChannels[count] = count;
        }
        for(count = 0;channels[count] != -1;count++)
        {
            chan = channels[count];
            sMixChannels[chan] = -1;
            if(!now)
            {
                startChannelFadeUp(chan);
            }
            else
            {
                setChannelVolume(chan, -1);
            }
            setChannelMute(chan,false);
        }
        for(count = 0;count < 16;count++)
        {
            if(sMixChannels[count] != -1)
            {
                if(!now)
                {
                    startChannelFadeDown(count);
                }
                else
                {
                    setChannelVolume(count, 0);
                }
            }
        }
    }
    private static void setChannelControl(byte control)
    {
        setChannelControl(control,true);
    }

    /**
     * With alter true the code is only queued. With alter false, as idleAudio calls it, the code
     * is applied, and it is dropped when there is no loop. Level codes fade toward their mix,
     * ALL_ON sets the current level's mix at full volume immediately, and ALL_FADE_DOWN fades
     * sAllChannels.
     */
    private static void setChannelControl(byte control,boolean alter)
    {
        if(alter)
        {
            sControlQueue.append( new Byte(control) );
        }
        else if(sLoop != null)
        {
            switch (control)
            {
                case LEVEL1:setLevelMix(sLevels[0],false);break;
                case LEVEL2:setLevelMix(sLevels[1],false);break;
                case LEVEL3:setLevelMix(sLevels[2],false);break;
                case LEVEL4:setLevelMix(sLevels[3],false);break;
                case LEVEL5:setLevelMix(sLevels[4],false);break;
                case LEVEL6:setLevelMix(sLevels[5],false);break;
                case LEVEL7:setLevelMix(sLevels[6],false);break;
                case LEVEL8:setLevelMix(sLevels[7],false);break;
                case LEVEL9:setLevelMix(sLevels[8],false);break;
                case LEVEL10:setLevelMix(sLevels[9],false);break;
                case LEVEL11:setLevelMix(sLevels[10],false);break;
                case LEVEL12:setLevelMix(sLevels[11],false);break;
                case LEVEL13:setLevelMix(sLevels[12],false);break;
                case LEVEL14:setLevelMix(sLevels[13],false);break;
                case LEVEL15:setLevelMix(sLevels[14],false);break;
                case ALL_FADE_DOWN:startChannelFadeDown( sAllChannels );break;
                // Volumes are zeroed and then fades are cancelled, so no pending fade-up raises a
                // channel again on the next idle pass.
                case ALL_OFF: setChannelsVolume(0);stopChannelFades();break;
                case ALL_ON: setLevelMix(sLevels[sAudioLevel],true);break;
                default: break;
            }
        }
    }

    /**
     * Disabling discards queued controls before queuing ALL_OFF, so a pending level change cannot
     * restart fades, and startChannelFadeUp does nothing while the soundtrack is disabled.
     * Enabling queues ALL_ON, which skips fading and restores the current mix at full volume.
     */
    public static void toggleSoundtrack()
    {
        sSoundTrackEnabled = !sSoundTrackEnabled;
        if(sSoundTrackEnabled)
        {
            setChannelControl(ALL_ON);
        }
        else
        {
            sControlQueue = null;
            sControlQueue = new Queue();
            setChannelControl( ALL_OFF );
        }
    }



    public static boolean isSoundtrackEnabled()
    {
        return sSoundTrackEnabled;
    }


    public static void pause()
    {
        if ( sLoop != null && !sLoop.isPaused() )
        {
            sLoop.pause();
        }
    }


    /**
     * ALL_ON is queued whenever the soundtrack is enabled, even if the loop was not paused, so the
     * current mix comes back at full volume.
     */
    public static void resume()
    {
        if ( sLoop != null )
        {
            if ( sLoop.isPaused() )
            {
                sLoop.resume();
            }
            if(sSoundTrackEnabled)
            {
                setChannelControl(ALL_ON);
            }
        }
    }


    //
    //  Stop and destroy any audio handles
    //
    public static void cleanup()
    {
        if (sAudioReady)
        {
            if (sNewLife != null)
            {
                sNewLife.destroy();
                sNewLife = null;
            }

            if (sFireSound != null)
            {
                sFireSound.destroy();
                sFireSound = null;
            }

            if (sBlowSound != null)
            {
                sBlowSound.destroy();
                sBlowSound = null;
            }

            if (sThrustSound != null)
            {
                sThrustSound.destroy();
                sThrustSound = null;
            }

            if (sLoop != null)
            {
                // The loop's current mute flags are copied into sChannelMutes before it is
                // destroyed, and the next loop start reapplies them through resetChannelMutes.
                sLoop.getChannelMuteStatus(sChannelMutes);
                sLoop.destroy();
                sLoop = null;
            }

            //
            //  Restore the system audio IDs muted in setup
            //
            Meta.unmuteID(1879048216);
            Meta.unmuteID(1879048217);
            Meta.unmuteID(1879048203);
            Meta.unmuteID(1879048204);
            Meta.unmuteID(1879048212);
            Meta.unmuteID(1879048214);

            // Clearing both flags lets setup load everything again and lets idleAudio run the
            // start-up block for the new loop.
            sAudioReady = false;
            sLoopStarted = false;
        }
    }


    //
    //  Update audio control state
    //
    public static void idleAudio()
    {
        int count;
        int tempo;
        if (sAudioReady && sLoop != null)
        {
            //
            //  Only turn on the audio loop once
            //
            if (!sLoopStarted)
            {
                // The flag is set first so this block runs once per setup. The stored volumes and
                // mutes are pushed to the newly started loop, and then the calling thread sleeps
                // for one second before the loop volume is set.
                sLoopStarted = true;
                sLoop.start(LOOP_FILTER,0);
                resetChannelVolumes();
                resetChannelMutes();
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException ex) {}

                sLoop.setVolume(LOOP_VOLUME);
            }

            //
            //  Speed up the tempo with the number of rocks on screen
            //
            count = rocks.mWindow.mRocksList.size();
            // At least 3 rocks are counted, so the tempo never drops below 95 + 15/2 = 102. With
            // 10 rocks it is 95 + 25 = 120, and integer division truncates, so 5 rocks give 95 +
            // 12 = 107.
            if(count < 3)
            {
                count = 3;
            }
            tempo = LOOP_TEMPO + (count*5/2);
            sLoop.setMasterTempo( tempo );

            // Only one control is applied per call, so controls queued together take effect on
            // successive calls.
            if(!sControlQueue.isEmpty())
            {
                byte control;
                control = ((Byte)sControlQueue.getFirst()).byteValue();
                sControlQueue.pop();
                setChannelControl(control,false);
            }
            // Each active fade moves by FADE_RATE per call. A fade down clamps at 0 and a fade up
            // clamps at the channel's maximum; either clamp clears sChannelControl, and the volume
            // is still sent on that final step.
            for(count = 0;count < 16;count++)
            {
                if(sChannelControl[count] < 0)
                {
                    sChannelsToFadeDown[count] -= FADE_RATE;
                    if(sChannelsToFadeDown[count] < 0)
                    {
                        sChannelsToFadeDown[count] = 0;
                        sChannelControl[count] = 0;
                    }
                    setChannelVolume(count,Fixed.toInt(sChannelsToFadeDown[count]));
                }
                if(sChannelControl[count] > 0)
                {
                    sChannelsToFadeUp[count] += FADE_RATE;
                    if(sChannelsToFadeUp[count] > sChannelMaxVolume[count])
                    {
                        sChannelsToFadeUp[count] = sChannelMaxVolume[count];
                        sChannelControl[count] = 0;
                    }
                    setChannelVolume(count,Fixed.toInt(sChannelsToFadeUp[count]));
                }
            }
        }
    }


    //
    //  Audio Events  -----------------------------------------------------------------------------
    //

    public static void startThrust()
    {
        // The isDone check means repeated calls while thrust is held do not restart the sound
        // partway through.
        if (sThrustSound != null && sThrustSound.isDone())
        {
            sThrustSound.start();
        }
    }


    public static void stopThrust()
    {
        if (sThrustSound != null)
        {
            sThrustSound.stop();
        }
    }


    /**
     * There is no isDone check, so each call starts the fire sound again.
     */
    public static void fireMissle()
    {
        if (sFireSound != null)
        {
            sFireSound.start();
        }
    }


    /**
     * The blow and fire sounds are stopped first, so the new-life sound plays without them.
     */
    public static void extraLife()
    {
        if (sBlowSound != null)
        {
            sBlowSound.stop();
        }

        if (sFireSound != null)
        {
            sFireSound.stop();
        }

        if (sNewLife != null)
        {
            sNewLife.start();
        }
    }

    /**
     * Vibration happens only when the blow sound is loaded. A hero hit passes 90 and a rock hit
     * passes 70.
     */
    public static void hitHero()
    {
        if (sBlowSound != null)
        {
            sBlowSound.start();
            AudioManager.vibrate(90);
        }
    }


    public static void hitRock()
    {
        if (sBlowSound != null)
        {
            sBlowSound.start();
            AudioManager.vibrate(70);
        }
    }


}
