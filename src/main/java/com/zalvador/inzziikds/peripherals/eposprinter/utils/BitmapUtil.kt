/*
 * Renders a string as a barcode or QR code bitmap using ZXing. The integer format picks the
 * barcode type, and the encoder's module matrix is copied pixel by pixel into a row-major int
 * array, which becomes an RGB_565 bitmap. Null or empty content and encoding failures give null
 * instead of an exception.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.utils

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object BitmapUtil {
    /**
     * Format 0 to 9 selects a type. Any other value selects QR and forces the height to equal
     * width, so the result is square. Example: format 12, width 200, height 80 gives a 200 by 200
     * QR bitmap.
     */
    fun generateBitmap(content: String?, format: Int, width: Int, height: Int): Bitmap? {
        var desiredHeight = height
        var res: Bitmap? = null
        if (!(null == content || "" == content)) {
            val hsbMobile: BarcodeFormat = when (format) {
                0 -> BarcodeFormat.UPC_A
                1 -> BarcodeFormat.UPC_E
                2 -> BarcodeFormat.EAN_13
                3 -> BarcodeFormat.EAN_8
                4 -> BarcodeFormat.CODE_39
                5 -> BarcodeFormat.ITF
                6 -> BarcodeFormat.CODABAR
                7 -> BarcodeFormat.CODE_93
                8 -> BarcodeFormat.CODE_128
                9 -> BarcodeFormat.QR_CODE
                else -> {
                    // Unknown formats fall back to a square QR code
                    desiredHeight = width
                    BarcodeFormat.QR_CODE
                }
            }
            val multiFormatWriter = MultiFormatWriter()

            try {
                val hints = HashMap<EncodeHintType, Any>()
                // Both hints go to every format: GBK sets the text encoding and level H requests
                // the highest QR error correction.
                hints[EncodeHintType.CHARACTER_SET] = "GBK"
                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
                val bitMatrix =
                    multiFormatWriter.encode(content, hsbMobile, width, desiredHeight, hints)
                // Row-major layout: pixel (x, y) sits at y*width + x, which matches the stride of
                // width passed to createBitmap below.
                val pixels = IntArray(width * desiredHeight)
                for (y in 0 until desiredHeight) {
                    val offset = y * width
                    for (x in 0 until width) {
                        if (bitMatrix[x, y]) {
                            // 0 shows as black once RGB_565 drops alpha, and -0x1 (all bits set)
                            // is white.
                            pixels[offset + x] = 0
                        } else {
                            pixels[offset + x] = -0x1
                        }
                    }
                }
                val bitmap = Bitmap.createBitmap(pixels, 0, width, width, desiredHeight, Bitmap.Config.RGB_565)
                res = bitmap
            } catch (e: WriterException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        return res
    }
}
