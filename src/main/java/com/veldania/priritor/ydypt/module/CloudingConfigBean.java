package com.veldania.priritor.ydypt.module;

import com.veldania.priritor.DontObfuscateInterface;
import com.veldania.priritor.net.UrlConfig;

import java.util.List;

/**
 * The tab bar's configuration: one entry a tab.
 */
public class CloudingConfigBean implements DontObfuscateInterface {
    private List<CloudingTab> tabs;

    public List<CloudingTab> getTabs() {
        // This is null when the configuration has no tabs key.
        return tabs;
    }

    public static class CloudingTab implements DontObfuscateInterface {
        private String tabName;
        private String tabType;
        private String tabUrl;

        public String getTabName() {
            return tabName;
        }

        public String getTabType() {
            return tabType;
        }

        /** The tab's page; a path in the config is on the backend host. */
        public String getTabUrl() {
            // Null, empty and full http or https addresses pass through unchanged. A path such as
            // "afb/operation" becomes the host followed by that path.
            if (tabUrl == null || tabUrl.length() == 0 || tabUrl.startsWith("http")) {
                return tabUrl;
            }
            return UrlConfig.getHost() + tabUrl;
        }
    }
}
