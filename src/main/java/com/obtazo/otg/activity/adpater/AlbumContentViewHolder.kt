/*
 * Binds one file to a thumbnail cell. Images and videos both load through GlideImageView, and
 * files that are not images fall back to the video error icon. A video also has its length read
 * from the file's metadata for a duration label, which is hidden for any other file.
 */
package com.obtazo.otg.activity.adpater

import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obtazo.otg.R
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.utils.TimeUtil
import com.obtazo.otg.viewcontroller.GlideImageView

import org.apache.log4j.Logger

class AlbumContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val log4j = Logger.getLogger(ImageViewHolder::class.java)
    private val imageView: GlideImageView = itemView.findViewById(R.id.ivPhoto)
    private val txtDuration: TextView= itemView.findViewById(R.id.txtDuration)

    fun bind(imageItem: FileItem) {

        imageView.setLocalImage(imageItem.file.absolutePath, if(imageItem.isImage()) R.mipmap.common_icon_picture else R.mipmap.video_error)
        if (imageItem.isVideo()){
            var duration : Long?= null
            var media =  MediaMetadataRetriever();
            try {
                media.setDataSource(imageItem.file.absolutePath)
                // The duration metadata is a millisecond string. A missing key leaves duration
                // null, while a non-numeric value throws and is only logged.
                duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
            }catch (e:Exception){
                log4j.info("${e.message}  ${imageItem.file.absolutePath}")
            }finally {
                // Being in finally, the release runs after a failure too, so the retriever is
                // freed on every path.
                media.release()
            }
            // A null duration is shown as zero, so a recycled cell never keeps the previous
            // video's label.
            if (duration != null)
                txtDuration.text = TimeUtil.millionSeconds2StringColon(duration)
            else
                txtDuration.text = TimeUtil.millionSeconds2StringColon(0)
            txtDuration.visibility = View.VISIBLE
        }else {
            txtDuration.visibility = View.GONE
        }

    }
}
