/*
 * Enumerates the barcode content kinds that a Schema implementation reports through getSchema.
 */
package com.taldeto.code.data;

public enum BarcodeSchema {
    APP,
    BOOKMARK,
    CRYPTOCURRENCY,
    EMAIL,
    GEO,
    GOOGLE_MAPS,
    MMS,
    MECARD,
    OTP_AUTH,
    PHONE,
    SMS,
    URL,
    VEVENT,
    VCARD,
    WIFI,
    YOUTUBE,
    NZCOVIDTRACER,
    OTHER
}
