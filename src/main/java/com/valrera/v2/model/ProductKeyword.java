package com.valrera.v2.model;

/**
 * An entry of Product.keywordList; nothing reads its fields.
 */
public class ProductKeyword {
}
