/*
 * Ensures the stored URL ends with "?" and toString drops that last character, so "a" and "a?"
 * both come back as "a".
 */
package com.jalrolix.brandname.api;

public class UrlBuilder {

    private StringBuilder url;

    public UrlBuilder(String baseUrl) {
        if (!baseUrl.endsWith("?"))
            this.url = new StringBuilder(baseUrl).append("?");
        else
            this.url = new StringBuilder(baseUrl);
    }

    // Returns the URL without its trailing "?"
    @Override
    public String toString() {
        return this.url.toString().substring(0, url.length() - 1);
    }
}
