/*
 * Turns a string into a QR code picture for Compose. encodeQrCode has ZXing encode the text into a
 * bit matrix, converts each bit to an opaque black or white ARGB pixel and wraps the resulting
 * bitmap as an ImageBitmap. QrCodeView caches that image per content string.
 */
package com.zalvador.inzziikds.presentation.startup.qrcodeview

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Shows content as a black-on-white QR code scaled to the modifier's size. Empty content, which
 * cannot be encoded, draws nothing.
 */
@Composable
fun QrCodeView(content: String, modifier: Modifier = Modifier) {
    // remember is keyed on content, so encoding runs again only when the text changes, not on
    // every recomposition.
    val qrCode = remember(content) { if (content.isEmpty()) null else encodeQrCode(content) }
    if (qrCode == null) {
        Box(modifier = modifier)
    } else {
        Image(
            bitmap = qrCode,
            contentDescription = content,
            modifier = modifier
        )
    }
}

/**
 * 512 is the requested side in pixels. Width and height are read back from the matrix, so the
 * bitmap always matches what the writer produced.
 */
private fun encodeQrCode(content: String, size: Int = 512): ImageBitmap {
    val matrix = QRCodeWriter().encode(
        content,
        BarcodeFormat.QR_CODE,
        size,
        size,
        mapOf(EncodeHintType.MARGIN to 1)
    )
    // The pixels are in row-major order. With width 512, index 1030 maps to x = 1030 % 512 = 6 and
    // y = 1030 / 512 = 2.
    val pixels = IntArray(matrix.width * matrix.height) { index ->
        if (matrix.get(index % matrix.width, index / matrix.width)) BLACK else WHITE
    }
    val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    // The stride equals the width because the array holds the rows back to back with no padding.
    bitmap.setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
    return bitmap.asImageBitmap()
}

/**
 * These hex literals exceed Int.MAX_VALUE, so they are Longs; toInt keeps the low 32 bits, which
 * form the opaque ARGB colour.
 */
private const val BLACK = 0xFF000000.toInt()
private const val WHITE = 0xFFFFFFFF.toInt()
