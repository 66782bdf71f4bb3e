package com.amap.api.services.help;

/** Plain stand-in for AMap's input tips query (see {@link Inputtips}): keyword and city. */
public class InputtipsQuery {

    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
