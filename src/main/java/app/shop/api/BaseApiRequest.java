package app.shop.api;

/**
 * Superclass of ShopApiClient; it holds nothing.
 */
public class BaseApiRequest {
}
