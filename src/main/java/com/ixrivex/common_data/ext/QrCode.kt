/*
 * Turns a string into a square QR code Bitmap of plain two-colour pixels using ZXing's
 * QRCodeWriter. createQrCodeBitmap passes fixed values to generateQrBitmap, which returns null for
 * empty text, negative sizes or an encoding failure.
 */
package com.ixrivex.common_data.ext

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

/**
 * desc bitmap扩展类用来生成二维码
 */
fun String.createQrCodeBitmap():Bitmap?
 = generateQrBitmap(dp2px(50), dp2px(50), "UTF-8", "H", "0", Color.BLACK, Color.WHITE)


/**
 * desc 自定义二维码
 */
fun String.generateQrBitmap(
    width: Int = dp2px(50),
    height: Int = dp2px(50),
    characterSet:String = "UTF-8",
    errorCorrectionLevel:String = "H",
    margin:String = "0",
    colorBlack:Int = Color.BLACK,
    colorWhite:Int = Color.WHITE
): Bitmap? {
    // 内容为空时不生成
    if (TextUtils.isEmpty(this)) {
        // Empty or null text gives no bitmap.
        return null
    }
    if (width < 0 || height < 0) {
        return null
    }
    // Only non-empty hint strings are added, so an empty value leaves that setting to ZXing.
    try {
        /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
        val hst = Hashtable<EncodeHintType, String>()
        // 字符转码格式设置
        if (!TextUtils.isEmpty(characterSet)) {
            hst[EncodeHintType.CHARACTER_SET] = characterSet
        }
        // 容错级别设置
        if (!TextUtils.isEmpty(errorCorrectionLevel)) {
            hst[EncodeHintType.ERROR_CORRECTION] = errorCorrectionLevel
        }
        // 空白边距设置
        if (!TextUtils.isEmpty(margin)) {
            hst[EncodeHintType.MARGIN] = margin
        }
        val qRCodeWriter = QRCodeWriter()
        // The returned matrix has the requested width and height, so it can be indexed pixel for
        // pixel.
        val bitMatrix= qRCodeWriter.encode(this, BarcodeFormat.QR_CODE, width, height, hst)
        /** 2.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
        val pixels = IntArray(width * height)
        // The matrix is read as [x, y] and the array is row-major. For a width of 4, the point
        // x=1, y=2 goes to index 2*4+1=9.
        for (i in 0 until height) {
            for (j in 0 until width) {
                if (bitMatrix[j, i]) {
                    // 黑色色块像素设置
                    pixels[i * width + j] = colorBlack
                } else {
                    // 白色色块像素设置
                    pixels[i * width + j] = colorWhite
                }
            }
        }
        /** 3.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            // The stride equals width because the rows are packed without padding.
            it.setPixels(pixels, 0, width, 0, 0, width, height)
        }
    } catch (e: WriterException) {
        // Only WriterException is caught here; other exceptions propagate.
        e.printStackTrace()
    }
    return null
}
