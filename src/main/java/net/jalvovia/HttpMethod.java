/*
 * Enumerates the HTTP verbs the request code can send, each holding the exact string passed to
 * setRequestMethod.
 */
package net.jalvovia;

/**
 * 支持すべきHTTPメソッド.
 */
public enum HttpMethod {
    // GET
    GET("GET"),
    // POST
    POST("POST"),
    // DELETE
    DELETE("DELETE");


    private final String code;

    private HttpMethod(String code) {
        this.code = code;
    }

    public String getCode(){
        return this.code;
    }
}
