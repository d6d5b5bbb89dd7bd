/*
 * Maps a LocalModel's file read-only into memory for the interpreter. Paths that contain the
 * android_asset URL prefix are opened from the app's assets through AppInitializer.appContext. All
 * others are opened as plain files, so AppInitializer.init must run first for asset paths.
 */
package ondevice

import java.io.File
import java.io.FileInputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

class ModelFileLoader {

    private val onDeviceModel: LocalModel

    constructor(onDeviceModel: LocalModel) {

        this.onDeviceModel = onDeviceModel
    }

    fun loadModelFile(): MappedByteBuffer {


        val context = AppInitializer.appContext

        val storagePath = onDeviceModel.modelPath


        var fileChannel: FileChannel
        var mappedFile: MappedByteBuffer
        val startOffset: Long
        val fileSize: Long



        // Bundled assets are mapped through their asset file descriptor
        if (storagePath.contains("file:///android_asset/")) {

            val filePath = storagePath.split("file:///android_asset/")[1]

            // openFd works only for assets stored uncompressed in the package.
            val assetFileDescriptor = context.assets.openFd(filePath)

            val inputStream = FileInputStream(assetFileDescriptor.fileDescriptor)

            fileChannel = inputStream.channel

            // The asset sits inside the package file, so mapping from startOffset for
            // declaredLength covers just that asset.
            startOffset = assetFileDescriptor.startOffset

            fileSize = assetFileDescriptor.declaredLength

            mappedFile = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, fileSize)

            // The mapping stays valid once the stream, its channel and the descriptor are closed.
            inputStream.close()
            assetFileDescriptor.close()

        } else {

            val file =  File(storagePath)


            // A missing path throws FileNotFoundException here.
            val inputStream = FileInputStream(file)

            fileChannel = inputStream.channel

            startOffset = 0L

            // A plain file is mapped whole, from byte 0 to its length.
            fileSize = file.length()

            mappedFile = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, fileSize)

            inputStream.close()

        }





        return mappedFile
    }

    companion object

}
