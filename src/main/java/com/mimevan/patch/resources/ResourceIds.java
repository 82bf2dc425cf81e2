/*
 * Holds integer ids that other code passes to Android calls. StreamPlayer reads the station URL
 * and name strings and the idle sound from here, and the stop listener uses the request code to
 * close a child activity.
 */
package com.mimevan.patch.resources;

/**
 * The fields are static but not final, so any code may reassign them, and callers get whatever
 * value is current when they read it.
 */
public class ResourceIds {

    public static int layoutMain = 2130903064;
    public static int layoutRow = 2130903067;
    public static int layoutSettings = 2130903070;
    public static int layoutFooter = 2130903065;
    public static int layoutItem = 2130903066;
    public static int layoutHeader = 2130903068;
    public static int layoutDialog = 2130903069;
    public static int tabLabel = 2131427392;
    /**
     * This is used as a request code rather than looked up as a resource. It must match the code
     * the child activity was started with, or finishActivity closes nothing.
     */
    public static int finishRequestCode = 2122;

    /**
     * The StreamPlayer constructor reads this with Context.getString as the first stream URL, and
     * errors may later replace that URL.
     */
    public static int stationUrl = 2131427378;
    public static int stationName = 2131427379;

    public static int titleText = 2131427377;
    public static int errorText = 2131427381;
    public static int buttonText = 2131427384;
    public static int listLabel = 2131427390;

    public static int appLabel = 2131427376;
    public static int playIcon = 2130837619;
    public static int pauseIcon = 2130837626;
    public static int stopIcon = 2130837625;
    public static int menuTitle = 2131427391;
    public static int menuEntry = 2131427393;

    public static int colorText = 2131099728;
    public static int colorPrimary = 2131099729;
    public static int colorSecondary = 2131099727;
    public static int textSizeSmall = 2131099733;
    public static int textSizeMedium = 2131099731;
    public static int textSizeLarge = 2131099732;
    public static int colorDivider = 2131099737;
    public static int colorSurface = 2131099734;
    public static int colorOnSurface = 2131099735;
    public static int colorOnPrimary = 2131099736;

    public static int dialogTitle = 2131427382;
    public static int dialogLabel = 2131427394;
    public static int dialogButton = 2131427395;
    public static int dialogMessage = 2131427396;

    public static int dimenPadding = 2131034112;

    public static int colorHighlight = 2131099739;
    public static int colorBackground = 2131099738;
    public static int colorAccent = 2131099740;
    /**
     * Passed to MediaPlayer.create for looping local playback when not streaming.
     */
    public static int idleSound = 2130968576;

}
