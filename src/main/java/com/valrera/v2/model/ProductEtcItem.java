package com.valrera.v2.model;

/**
 * An entry of ProductEtc's content list; nothing reads its fields.
 */
public class ProductEtcItem {
}
