/*
 * Holds an endpoint's name, URL and integer code in static fields; name and url stay null and code
 * stays 0 until configure runs.
 */
package com.telsavio.telsavio.init;

public class EndpointConfig {
    public static String name, url;
    public static int code = 0;


    public static void configure(String name, int code, String endpointUrl) {
        EndpointConfig.name = name;
        EndpointConfig.url = endpointUrl;
        EndpointConfig.code = code;
    }

    public static String getName() {
        return name;
    }

    public static String getUrl() {

        return url;
    }

    public static int getCode() {
        return code;
    }

    /**
     * Leaves code at whatever it was last set to.
     */
    public static void setNameAndUrl(String endpointName, String endpointUrl) {
        name = endpointName;
        url = endpointUrl;
    }
}
