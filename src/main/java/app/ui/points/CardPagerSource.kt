/*
 * Source of pager cards that reports the page count and the CardView for a position.
 */
package app.ui.points

import androidx.cardview.widget.CardView

interface CardPagerSource {

    companion object

    fun getCount(): Int

    fun getCardView(position: Int): CardView?
}
