package com.valrera.v2.network.response.item;

/**
 * An entry of Product.tagsList; nothing reads its fields.
 */
public class ProductTagItem {
}
