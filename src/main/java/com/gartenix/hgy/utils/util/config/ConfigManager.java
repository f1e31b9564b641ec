package com.gartenix.hgy.utils.util.config;

import com.gartenix.hgy.utils.Constants;

/**
 * Sets the app's debug flag and HTTP-log flag in Constants.
 */
public class ConfigManager {

    public void applyAppConfig(boolean debugEnabled) {
        Constants.debugEnabled = debugEnabled;
    }

    public void applyHttpConfig(boolean logEnabled) {
        Constants.logEnabled = logEnabled;
    }
}
