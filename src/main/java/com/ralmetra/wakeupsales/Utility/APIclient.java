package com.ralmetra.wakeupsales.Utility;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for BASE_URL. It is built again when BASE_URL has changed since the last call.
 */
public class APIclient {
    public static String BASE_URL = System.getProperty("wakeupsales.server", "http://localhost:8080/");

    /**
     * Plain values written by the screens; CallRecordingService reads user_id and contact_titel.
     */
    public static String user_id;
    public static String contact_id;
    public static String contact_titel;

    private static Retrofit retrofit = null;
    private static String built_url = null;

    public static synchronized Retrofit getClient() {
        if (retrofit == null || !BASE_URL.equals(built_url)) {
            built_url = BASE_URL;
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
