/*
 * Integer ids for the application's string and string-array resources, passed to
 * Application.getString and getStringArray. As interface fields they are implicitly public, static
 * and final, so classes such as TerminalPrefsDialog implement this interface to use the names
 * unqualified.
 */
package com.ixrador.example.terminal;

public interface TerminalResources
{
    /**
     * Each id selects one resource, so ids must be distinct; they need not be contiguous.
     */
    final int kRsrc_AdministrativelyProhibited = 1;
    final int kRsrc_Authenticated = 2;
    final int kRsrc_AutoWrap = 3;
    final int kRsrc_BackTick = 4;
    final int kRsrc_Erase = 5;
    final int kRsrc_BlowfishOn = 6;
    final int kRsrc_CTRL = 7;
    final int kRsrc_ClearScreen = 8;
    final int kRsrc_CloseFormat = 9;
    final int kRsrc_ComputingK = 10;
    final int kRsrc_Connect = 11;
    final int kRsrc_ConnectFailed = 12;
    final int kRsrc_ConnectedToFormat = 13;
    final int kRsrc_ConnectionClosed = 14;
    final int kRsrc_ConnectionClosedByHost = 15;
    final int kRsrc_ConnectionFailed = 16;
    final int kRsrc_CorruptedHMACPacket = 17;
    final int kRsrc_DefaultFont = 18;
    final int kRsrc_DisconnectedKeyRejected = 19;
    final int kRsrc_DisconnectedNoAuth = 20;
    final int kRsrc_ESC = 21;
    final int kRsrc_HostKeyFingerprintChangedFormat = 22;
    final int kRsrc_Font = 23;
    final int kRsrc_Fonts = 24;
    final int kRsrc_HostKeyFingerprintFormat = 26;
    final int kRsrc_HostLabel = 27;
    final int kRsrc_ImprobablyLargePacketSize = 28;
    final int kRsrc_IndecipherableSSHBanner = 29;
    final int kRsrc_KeyExchangeComplete = 30;
    final int kRsrc_LineEntry = 31;
    final int kRsrc_Login = 32;
    final int kRsrc_NegotiatingEncryption = 33;
    final int kRsrc_OldPrefsWarning = 34;
    final int kRsrc_OpenConnection = 35;
    final int kRsrc_OpenConnectionMenu = 36;
    final int kRsrc_OpenFormat = 37;
    final int kRsrc_OpenRecent = 38;
    final int kRsrc_PacketWindowSize = 39;
    final int kRsrc_Password = 40;
    final int kRsrc_Pipe = 41;
    final int kRsrc_PoorlyBlocked = 42;
    final int kRsrc_PreferDSSOverRSA = 43;
    final int kRsrc_PreferencesMenu = 44;
    final int kRsrc_PrefsFor = 45;
    final int kRsrc_PrefsLabel = 46;
    final int kRsrc_RecentHosts = 47;
    final int kRsrc_RememberPassword = 48;
    final int kRsrc_ResourceShortage = 49;
    final int kRsrc_RetryLoginTo = 50;
    final int kRsrc_SSH = 52;
    final int kRsrc_SecureLoginTo = 53;
    /**
     * Ids are matched by value, so this one's place in the list has no effect.
     */
    final int kRsrc_Send = 51;
    final int kRsrc_SpecialCharacters = 54;
    final int kRsrc_Terminal = 55;
    final int kRsrc_TryingFormat = 56;
    final int kRsrc_UnknownChannelType = 57;
    final int kRsrc_UseSSH2 = 58;
    final int kRsrc_VerifyingDSSSignature = 59;
    final int kRsrc_VerifyingRSASignature = 60;

    /**
     * TerminalPrefsDialog indexes both arrays with the same position, so entry i of the display
     * names must match entry i of the font names, and the font-name array must be at least as
     * long.
     */
    final int kRsrc_HumanFontNames = 61;
    final int kRsrc_FontNames = 62;

    final int kRsrc_HostKeyChanged = 63;

    final int kRsrc_ViewDSSKey = 64;
    final int kRsrc_ViewRSAKey = 65;
}
