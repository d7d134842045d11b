package com.pellezo.framework.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The barcode formats that DecodeThread adds for its QR and barcode flags.
 */
public final class ScanFormats {

    private ScanFormats() {
    }

    public static Collection<BarcodeFormat> qrCodeFormats() {
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }

    /** One-dimensional product and industrial codes. */
    public static Collection<BarcodeFormat> barCodeFormats() {
        return EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }
}
