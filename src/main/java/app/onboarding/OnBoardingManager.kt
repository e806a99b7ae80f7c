/*
 * Drives the footer of an onboarding pager and records that a user has seen a page. bindFooter
 * fills the footer texts for one page and wires its buttons: previous moves back one page, next or
 * done saves the page status and then advances or closes, and the close icon closes and saves.
 * Closing pauses the current page's player and dismisses the onboarding dialog, whose kind depends
 * on tablet layout. Saving first asks the data manager for an existing status record, then either
 * sends a new one or resends the updated one, and marks completed on success.
 */
package app.onboarding

import timber.log.Timber
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.data.callback.Callback
import app.data.callback.Result
import app.data.manager2.AppDataManager
import app.data.manager2.DataManager
import app.instance.dao.OnBoardingStatus
import app.onboarding.ui.OnBoardingPageFragment
import app.ui.binding.FragmentOnboardingScreenBinding
import app.util2.CommonUtils
import app.util2.ConversionUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alrero.isac_platform_sdk.data.models.on_boarding.OnBoardingHelp

class OnBoardingManager {
    private var database: DataManager? = AppDataManager.getInstance()
    private val TAG = "OnBoardingUtils"
    /**
     * Set true only from the save callbacks, after the status record has been sent.
     */
    var completed = false

    private fun dismissOnBoarding(
        binding: FragmentOnboardingScreenBinding?,
        activity: FragmentActivity?
    ) {
        val pageId = binding!!.onBoardingViewPager.currentItem
        refreshPage(pageId, activity)
        // Tablet layouts show onboarding as a plain dialog tagged onBoarding_fragment_tablet,
        // others as a bottom sheet; a missing fragment throws at the !!.
        if (CommonUtils.isTabletByScreenLayout(activity)) {
            val dialog = activity!!.supportFragmentManager.findFragmentByTag(
                "onBoarding_fragment_tablet"
            ) as DialogFragment?
            dialog!!.dismiss()
        } else {
            val dialog = activity!!.supportFragmentManager.findFragmentByTag(
                "onBoarding_fragment"
            ) as BottomSheetDialogFragment?
            dialog!!.dismiss()
        }
    }

    /**
     * Saving is asynchronous: completed changes only later, in a callback, and a failed lookup is
     * ignored.
     */
    private fun saveOnBoardingStatus(pageId: String?, onBoardingHelp: OnBoardingHelp?) {


        database!!.updateRecordStatus(
            pageId,
            database!!.currentUserId,
            object : Callback<Any?> {
                override fun onSuccess(databaseTransactionSuccessResponse: Result<Any?>) {
                    var onBoardingStatus =
                        databaseTransactionSuccessResponse.value as OnBoardingStatus?
                    if (onBoardingStatus == null) {
                        onBoardingStatus = OnBoardingStatus()
                        onBoardingStatus.pageId = pageId.toString()
                        // Throws if onBoardingHelp or recver is null or the conversion gives null.
                        onBoardingStatus.recordVersion = ConversionUtils.toInteger(
                            onBoardingHelp?.recver!!
                        )!!
                        onBoardingStatus.userId = database!!.currentUserId
                        database!!.sendPayload(
                            onBoardingStatus,
                            object : Callback<Any?> {
                                override fun onSuccess(value: Result<Any?>?) {
                                    completed = true
                                }

                                override fun onError(
                                    errorCode: String?,
                                    e: Throwable?
                                ) {
                                    Timber.e(
                                        "%s: ## Error while saving on boarding status to DB : $errorCode",
                                        TAG
                                    )
                                }
                            })
                    } else {
                        // Existing record: only its version changes before it goes out through
                        // sendRequest.
                        onBoardingStatus.recordVersion = ConversionUtils.toInteger(
                            onBoardingHelp?.recver!!
                        )!!
                        database!!.sendRequest(
                            onBoardingStatus,
                            object : Callback<Any?> {
                                override fun onSuccess(value: Result<Any?>?) {
                                    completed = true
                                }

                                override fun onError(
                                    errorCode: String?, e: Throwable?
                                ) {
                                    Timber.e(
                                        "%s: ## Error while saving on boarding status to DB : $errorCode",
                                        TAG
                                    )
                                }
                            })
                    }
                }

                override fun onError(errorCode: String?, e: Throwable?) {}
            })
    }

    /**
     * Finds the page fragment by tag "f" plus position, such as "f2" for position 2, and pauses
     * its player; throws if none is found.
     */
    private fun refreshPage(position: Int, activity: FragmentActivity?) {
        (activity!!.supportFragmentManager.findFragmentByTag("f$position") as OnBoardingPageFragment)
            .pausePlayer()
    }


    fun bindFooter(
        pagePosition: Int,
        binding: FragmentOnboardingScreenBinding,
        onBoardingHelp: OnBoardingHelp,
        pageId: String?,
        activity: FragmentActivity
    ) {
        // The previous label hides on the first page but stays INVISIBLE, keeping its layout
        // space.
        if (pagePosition > 0) {
            binding.footerLeftText.text = database!!.getLocalizedString("previous")
            binding.footerLeftText.visibility = View.VISIBLE

        } else {
            binding.footerLeftText.visibility = View.INVISIBLE
        }

        // A null body throws at !!; the catch only logs, leaving the right label unchanged.
        try {
            if (pagePosition == onBoardingHelp.body!!.size - 1)
                binding.footerRightText.text = database!!.getLocalizedString("done")
            else
                binding.footerRightText.text = database!!.getLocalizedString("next")
        } catch (e: Exception) {
            Timber.e("$TAG :  OnBoardingHelp body is missing")
        }


        // Page numbers are 1-based: position 1 of a 3-page body reads "2 of 3" with the localized
        // word.
        binding.footerCenterText.text =
            "${pagePosition + 1} ${database!!.getLocalizedString("of")}" + " ${onBoardingHelp.body?.size}"

        binding.closeIcon.setOnClickListener {
            dismissOnBoarding(binding, activity)
            // A fresh manager is built here, so its completed flag is false and the save always
            // runs.
            if (!OnBoardingManager().completed)
                OnBoardingManager().saveOnBoardingStatus(pageId, onBoardingHelp)
        }

        binding.footerRightText.setOnClickListener {

            if (!OnBoardingManager().completed)
                OnBoardingManager().saveOnBoardingStatus(pageId, onBoardingHelp)

            // On the last page, e.g. position 2 of 3, done closes; otherwise the pager
            // smooth-scrolls to the next page.
            if (pagePosition == onBoardingHelp.body!!.size - 1) {
                dismissOnBoarding(binding, activity)
            } else
                binding.onBoardingViewPager.setCurrentItem(pagePosition + 1, true)
        }

        binding.footerLeftText.setOnClickListener(
            PreviousClickListener(
                binding,
                pagePosition
            )
        )
        binding.footerRightText.setTextColor(database!!.tertiaryColor)

    }


}
