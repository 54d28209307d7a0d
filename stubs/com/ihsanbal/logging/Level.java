// Stand-in for com.ihsanbal:logging (Level): how much of each call is logged.
package com.ihsanbal.logging;

public enum Level {
    /** Request and response lines. */
    BASIC
}
