package com.app.alghaida.presentation.stories

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.app.alghaida.R
import com.app.alghaida.core.BaseActivity
import com.app.alghaida.data.utils.extensions.load
import com.app.alghaida.domain.remote.response.home.StoriesRsm

/**
 * Shows the story at the "position" extra out of the "stories" extra. A tap moves to the next
 * story, and a tap on the last one closes the screen.
 */
class StoryActivity : BaseActivity(R.layout.activity_story) {

    private var stories: ArrayList<StoriesRsm> = arrayListOf()
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list, which makes showStory close the screen at once.
        stories = intent.getParcelableArrayListExtra<StoriesRsm>("stories") ?: arrayListOf()
        // With no "position" extra, the first story is shown.
        position = intent.getIntExtra("position", 0)
        showStory()

        findViewById<AppCompatImageView>(R.id.ivStory).setOnClickListener {
            // Going past the last story makes showStory finish the screen.
            position++
            showStory()
        }
    }

    /**
     * A position outside the list, past the last story or a missing one, closes the screen.
     */
    private fun showStory() {
        if (position !in stories.indices) {
            finish()
            return
        }
        val story = stories[position]
        findViewById<AppCompatImageView>(R.id.ivStory).load(story.image)
        findViewById<AppCompatTextView>(R.id.tvStoryName).text = story.name
    }
}
