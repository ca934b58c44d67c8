/*
 * Pairs a file with its ML Kit image labels and one chosen label.
 */
package com.obtazo.otg.copycore.modle

import com.google.mlkit.vision.label.ImageLabel

import java.io.File

class UIFile(var tags: ArrayList<ImageLabel>, var tag: ImageLabel?, var file: File) {
}
