/*
 * Shows a collapsible FAQ list. onCreate sets up an edge-to-edge window, builds a fixed list of
 * categories holding question and answer pairs taken from string resources, and hands that list to
 * FaqAdapter. The adapter flattens the categories into one row list of headers plus the questions
 * of expanded categories. Expansion state lives in the mutable isExpanded fields of the data
 * objects, which the activity's list and the adapter share. Tapping a header rebuilds the rows and
 * refreshes them all, while tapping a question rebinds only that row.
 */
package com.obtazo.otg.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtazo.otg.R

class FaqActivity : AppCompatActivity() {

    // FAQ 数据结构
    data class FaqCategory(
        val title: String,
        var isExpanded: Boolean = true,
        val qaList: MutableList<FaqQA> = mutableListOf()
    ) : FaqItem()

    /**
     * Questions start collapsed while categories start expanded, so on first display every
     * question shows with its answer hidden.
     */
    data class FaqQA(
        val question: String,
        val answer: String,
        var isExpanded: Boolean = false
    ) : FaqItem()

    // 用于区分 Category 和 QA 的类型
    sealed class FaqItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars from here on, which is why the root view gets
        // inset padding below.
        enableEdgeToEdge()

        // 设置状态栏文字为深色
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true

        // This must run before any findViewById call below, since those look up views in this
        // layout.
        setContentView(R.layout.activity_faq)
        
        // 处理 WindowInsets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // All four system bar insets become padding on the root view, and returning the insets
            // passes them on to child views.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // 设置返回按钮
        findViewById<View>(R.id.btnBack).setOnClickListener {
            finish()
        }

        // 初始化 RecyclerView
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // 加载数据并设置适配器
        val faqData = loadFaqData()
        recyclerView.adapter = FaqAdapter(faqData)
    }

    /**
     * The order of the adds sets the on-screen order. The text is resolved through getString when
     * the list is built, so it follows the current locale. The four categories hold 2, 4, 2 and 1
     * questions, which gives 13 rows at first.
     */
    private fun loadFaqData(): List<FaqCategory> {
        val categories = mutableListOf<FaqCategory>()

        // General Connectivity
        val generalConnectivity = FaqCategory(getString(R.string.general_connectivity)).apply {
            qaList.add(FaqQA(
                getString(R.string.why_isnt_my_verbatim_usb_drive_being_recognized),
                getString(R.string.why_isnt_my_verbatim_usb_drive_being_recognized_answer)
            ))
            qaList.add(FaqQA(
                getString(R.string.do_i_need_an_internet_connection_to_use_the_app),
                getString(R.string.do_i_need_an_internet_connection_to_use_the_app_answer)
            ))
        }
        categories.add(generalConnectivity)

        // Backup & File Transfer
        val backupFileTransfer = FaqCategory(getString(R.string.backup_file_transfer)).apply {
            qaList.add(FaqQA(
                getString(R.string.do_i_need_to_keep_the_app_open_during_a_backup),
                getString(R.string.do_i_need_to_keep_the_app_open_during_a_backup_answer)
            ))
            qaList.add(FaqQA(
                getString(R.string.why_is_my_backup_taking_a_long_time),
                getString(R.string.why_is_my_backup_taking_a_long_time_answer)
            ))
            qaList.add(FaqQA(
                getString(R.string.what_happens_if_i_disconnect_the_drive_or_my_phone_battery_dies_during_a_backup),
                getString(R.string.what_happens_if_i_disconnect_the_drive_or_my_phone_battery_dies_during_a_backup_answer)
            ))
            qaList.add(FaqQA(
                getString(R.string.does_the_app_convert_my_photos_or_videos),
                getString(R.string.does_the_app_convert_my_photos_or_videos_answer)
            ))
        }
        categories.add(backupFileTransfer)

        // AI Magic & Credits
        val aiMagicCredits = FaqCategory(getString(R.string.ai_magic_credits)).apply {
            qaList.add(FaqQA(
                getString(R.string.what_is_ai_magic),
                getString(R.string.what_is_ai_magic_answer)
            ))
            qaList.add(FaqQA(
                getString(R.string.how_do_ai_credits_work),
                getString(R.string.how_do_ai_credits_work_answer)
            ))
        }
        categories.add(aiMagicCredits)

        // ProRes Recording (iPhone Only)
        val proresRecording = FaqCategory(getString(R.string.prores_recording_iphone_only)).apply {
            qaList.add(FaqQA(
                getString(R.string.how_do_i_record_prores_video_directly_to_the_usb_drive),
                getString(R.string.how_do_i_record_prores_video_directly_to_the_usb_drive_answer)
            ))
        }
        categories.add(proresRecording)

        return categories
    }

    /**
     * The adapter keeps the same FaqCategory objects it is given, so toggling isExpanded changes
     * the caller's data as well.
     */
    inner class FaqAdapter(private val categories: List<FaqCategory>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val displayItems = mutableListOf<FaqItem>()

        init {
            updateDisplayItems()
        }

        /**
         * Each header is always added, followed by its questions only when expanded. With
         * everything expanded there are 4 + 9 = 13 rows, and collapsing the backup category
         * removes its 4 questions, leaving 9. A category with an empty qaList contributes only its
         * header.
         */
        private fun updateDisplayItems() {
            displayItems.clear()
            for (category in categories) {
                displayItems.add(category)
                if (category.isExpanded) {
                    displayItems.addAll(category.qaList)
                }
            }
        }

        /**
         * 0 marks a header and 1 a question. Because FaqItem is sealed, this when covers every
         * case without an else branch.
         */
        override fun getItemViewType(position: Int): Int {
            return when (displayItems[position]) {
                is FaqCategory -> 0
                is FaqQA -> 1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than 0 inflates the question layout.
            return when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.category_item_layout, parent, false)
                    CategoryViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.question_item_layout, parent, false)
                    QaViewHolder(view)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = displayItems[position]) {
                is FaqCategory -> {
                    if (holder is CategoryViewHolder) {
                        holder.tvCategoryName.text = item.title
                        // The arrow points down at 0 degrees when expanded and is turned -90
                        // degrees when collapsed.
                        holder.ivArrow.rotation = if (item.isExpanded) 0f else -90f

                        // Each bind replaces the previous listener. Toggling a header changes the
                        // row count and shifts the positions of every later row, so the flat list
                        // is rebuilt and all rows are refreshed.
                        holder.itemView.setOnClickListener {
                            item.isExpanded = !item.isExpanded
                            updateDisplayItems()
                            notifyDataSetChanged()
                        }
                    }
                }
                is FaqQA -> {
                    if (holder is QaViewHolder) {
                        holder.tvQuestion.text = item.question
                        holder.tvAnswer.text = item.answer
                        holder.ivQaArrow.rotation = if (item.isExpanded) 0f else -90f
                        holder.tvAnswer.visibility = if (item.isExpanded) View.VISIBLE else View.GONE

                        // The listener uses the position from bind time. That works because
                        // toggling a question never changes the row count, and header toggles
                        // rebind every row with fresh positions. notifyItemChanged rebinds just
                        // this row, which reads isExpanded again to show or hide the answer.
                        holder.llQuestion.setOnClickListener {
                            item.isExpanded = !item.isExpanded
                            notifyItemChanged(position)
                        }
                    }
                }
            }
        }

        /**
         * The count comes from the flattened rows, not from the number of categories.
         */
        override fun getItemCount(): Int = displayItems.size

        /**
         * Child views are looked up once, when the holder is created, so each bind only sets
         * values.
         */
        inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvCategoryName: TextView = itemView.findViewById(R.id.tvCategoryName)
            val ivArrow: ImageView = itemView.findViewById(R.id.ivArrow)
        }

        inner class QaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val llQuestion: View = itemView.findViewById(R.id.llQuestion)
            val tvQuestion: TextView = itemView.findViewById(R.id.tvQuestion)
            val tvAnswer: TextView = itemView.findViewById(R.id.tvAnswer)
            val ivQaArrow: ImageView = itemView.findViewById(R.id.ivQaArrow)
        }
    }
}
