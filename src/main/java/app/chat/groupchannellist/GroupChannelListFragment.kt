/*
 * Shows the user's Sendbird group channels in a sectioned RecyclerView, with an in-place search
 * that filters the loaded channels and also runs a server-side message search. Channels come from
 * a ChannelListCache built in refreshChannels. Its ChannelEventHandler applies insert, move,
 * update, remove and clear events to ChannelListSection, while MessageSearchSection holds the
 * search hits, and both sections share one SectionedRecyclerViewAdapter. The search bar and the
 * toolbar swap visibility, and that visibility acts as the mode flag checked by the text watcher,
 * refresh and the empty-state observer. Swipe actions leave or mute a channel, and tapping a
 * channel or a message replaces this screen with GroupChatFragment on the back stack.
 */
package app.chat.groupchannellist

import timber.log.Timber
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import com.sendbird.android.MessageSearchQuery
import com.sendbird.android.SendBird
import com.sendbird.android.SendBirdException
import com.sendbird.syncmanager.ChannelEventAction
import com.sendbird.syncmanager.SendBirdSyncManager
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.channel.list.ChannelListCache
import sendbird.sync.callback.ChannelEventHandler
import sendbird.sync.callback.CompletionHandler
import com.alrero.app.R
import com.alrero.app.ui.activities.chat.CreateGroupChat.CreateGroupChannelActivity
import com.alrero.app.ui.activities.chat.GroupChannelList.GroupChannelActivity
import com.alrero.app.ui.custom.recycler_view.ChatSwipeHelper
import app.data.manager.AppDataManager as ZAppAppDataManager
import app.ui.binding.GroupChannelListBinding
import app.ui.chat.ChannelListSection
import app.ui.chat.MessageSearchSection
import app.button.ActionButton
import app.button.ButtonClickListener
import app.ui.base.BaseFragment
import app.ui.base.ViewCallbacks
import app.prefs.presenter.GroupChatFragment
import app.util.ErrorReporter
import app.chat.ChatUtils
import app.data.manager2.AppDataManager
import app.util2.CommonUtils
import kotlinx.coroutines.GlobalScope

/**
 * Fragment class for showing Sendbird group chat channels.
 */
class GroupChannelListFragment : BaseFragment(), ViewCallbacks,
    ChannelListSection.ChannelClickListener, MessageSearchSection.MessageClickListener {

    /**
     * Passed as the %s argument of the Timber format strings and as the ErrorReporter tag, so log
     * lines from this screen share one prefix.
     */
    private val logTag: String = "GroupChatFragment"
    /**
     * Page size for the group channel list query built in refreshChannels.
     */
    private val queryLimit: Int = 100
    private lateinit var binding: GroupChannelListBinding

    /**
     * Identifier under which onResume adds the Sendbird channel handler and onPause removes it;
     * both calls must use this same key.
     */
    private val channelHandlerKey = "CHANNEL_HANDLER_GROUP_CHANNEL_LIST"

    // Channels
    private lateinit var recyclerView: RecyclerView
    /**
     * Null until the first refreshChannels call; each refresh disposes the previous instance
     * before replacing it, and onDestroy detaches and disposes the last one.
     */
    private var channelCollection: ChannelListCache? = null
    /**
     * One adapter holds both sections, so item counts and change notifications cover channels and
     * message hits together.
     */
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter
    private lateinit var channelSection: ChannelListSection
    private lateinit var messageSection: MessageSearchSection
    private lateinit var backButton: ImageView
    private lateinit var createChatButton: ImageView
    private lateinit var swipeLayout: SwipeRefreshLayout
    /**
     * Created in initViews and cleared in onDestroy; most localized strings are read through it
     * with !!, so those calls need it set first.
     */
    var presenter: ChannelPresenter<Any>? = null
    private var inputMethodManager: InputMethodManager? = null

    /**
     * Registered in a property initializer, so registration happens during construction, as the
     * AndroidX result API requires. When the create-channel screen returns RESULT_OK with a new
     * channel URL, that channel opens at message id 0; any other result is ignored.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val stringExtra = result.data?.getStringExtra("EXTRA_NEW_CHANNEL_URL")
                if (stringExtra != null)
                    openChannelMessages(stringExtra, 0)
            }
        }

    /**
     * Built in setupSearchViews, registered when search opens and unregistered when it closes; the
     * !! in both helpers needs setupSearchViews to have run.
     */
    private var messageObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Holds the most recently started message search; results from any older query are dropped by
     * an identity check, and setting it to null drops late results too.
     */
    private var latestMessageSearchQuery: MessageSearchQuery? = null

    companion object {
        @JvmStatic
        fun newInstance(): GroupChannelListFragment {

            // Empty arguments bundle; newInstance takes no parameters.
            val args = Bundle()

            val fragment = GroupChannelListFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Lives in the companion object, so it is shared by every instance of this fragment;
         * onDestroyView clears it only while it still points at this instance's view.
         */
        var noResultLayout: RelativeLayout? = null
        /**
         * Does nothing while no layout is attached, because both branches use a safe call.
         */
        fun setNoResultVisible(visible: Boolean) {
            if (visible) {
                noResultLayout?.visibility = View.VISIBLE
            } else {
                noResultLayout?.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before onViewCreated runs initViews, so every later binding access sees the
        // inflated views.
        binding = GroupChannelListBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initEmptyStateObserver() {
        // Acts only while search text is present. For example, a keyword that matches no channel
        // and no message leaves both sections empty, so the no-result layout is shown, and any
        // item hides it again. With an empty field nothing changes.
        messageObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (!TextUtils.isEmpty(binding.searchLayout.etSearchInstance.text.toString())) {
                    if (sectionAdapter.itemCount == 0) {
                        setNoResultVisible(true)
                    } else {
                        setNoResultVisible(false)
                    }
                }
            }
        }
    }

    override fun showProgress(show: Boolean) {
        // Delegates to the base fragment's toggle with this layout's progress container and bar.
        toggleProgress(binding.layoutProgress.rlProgress, binding.layoutProgress.progressBar, show)
    }

    // Pull-to-refresh reloads from the server, so it is offered only while connected.
    override fun onConnectivityChanged(shouldEnable: Boolean) {
        binding.swipeLayoutGroupChannelList.isEnabled = shouldEnable
    }

    /**
     * Casts the host to GroupChannelActivity, so this fragment must be hosted by that activity. It
     * runs from onResume, so branding and localized texts are reapplied each time the screen comes
     * back.
     */
    override fun onBrandUpdated() {
        (activity as GroupChannelActivity).setToolbarBackground(binding.toolbar)
        (activity as GroupChannelActivity).applyToolbarTitleColor(binding.tvToolbarTitle)
        val primaryColor = getThemeHelper().primaryColor
        binding.searchLayout.searchContainer.setBackgroundColor(primaryColor)
        binding.searchLayout.tvCancel.setBackgroundColor(primaryColor)
        // Also resets the localized titles, which needs presenter to be set.
        onStringResourcesFetched()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    private fun leaveChannel(channel: GroupChannel) {
        // On failure this only logs and returns; on success it resumes SendBirdSyncManager sync,
        // and no row is removed here directly.
        channel.leave(object : GroupChannel.GroupChannelLeaveHandler {
            override fun onResult(e: SendBirdException?) {
                if (e != null) {
                    Timber.e("%s: ## Error : " + e.message, logTag)
                    return
                }
                SendBirdSyncManager.getInstance().resumeSync()
            }
        })
    }

    private fun setupSearchViews() {
        initEmptyStateObserver()
        binding.searchLayout.tvCancel.visibility = View.VISIBLE
        binding.searchLayout.etSearchInstance.setHintTextColor(baseActivity.getColor(R.color.pale_white))
        binding.searchLayout.etSearchInstance.setTextColor(baseActivity.getColor(R.color.white))
        // The hint is read from the presenter, which initViews creates before calling this method.
        binding.searchLayout.etSearchInstance.hint = presenter!!.getLocalizedString2("searchInstruction")
        binding.searchLayout.tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The toolbar is shown before the text is cleared, so the text watcher sees the
                // toolbar visible and skips filterChannels; the filter and the message results are
                // then reset by hand.
                binding.searchLayout.searchContainer.visibility = View.GONE
                binding.toolbar.visibility = View.VISIBLE
                binding.searchLayout.etSearchInstance.setText("")
                channelSection.filter.filter("")
                messageSection.clearResults()
                noResultLayout?.visibility = View.GONE
                inputMethodManager!!.hideSoftInputFromWindow(
                    binding.searchLayout.etSearchInstance.windowToken,
                    0
                )
                // RecyclerView throws IllegalStateException for an observer that was never
                // registered; this button is only reachable while search is open, after the search
                // icon registered the observer.
                unregisterAdapterObserver()
            }
        })

        binding.searchLayout.etSearchInstance.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Both onTextChanged and afterTextChanged call filterChannels, so each edit runs the
            // filter twice and starts two message searches; only the later query's results apply.
            // Both skip while the toolbar is visible, which lets programmatic clears outside
            // search mode avoid filtering.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (binding.toolbar.visibility == View.GONE) {
                    filterChannels(s)
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (binding.toolbar.visibility == View.GONE) {
                    filterChannels(s)
                }
            }
        })
        binding.searchIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Hiding the toolbar switches the text watcher on; the field then gets focus and
                // the keyboard, and the empty-state observer starts.
                binding.toolbar.visibility = View.GONE
                binding.searchLayout.searchContainer.visibility = View.VISIBLE
                binding.searchLayout.etSearchInstance.requestFocus()
                inputMethodManager!!.showSoftInput(binding.searchLayout.etSearchInstance, 0)
                registerAdapterObserver()
            }
        })
        binding.searchLayout.ibClearText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Search mode stays on here, so setText already runs filterChannels with empty
                // text through the watcher; the header and message results are reset once more
                // explicitly.
                if (CommonUtils.isClickAllowed()) {
                    binding.searchLayout.etSearchInstance.setText("")
                    updateClearButton()
                    channelSection.setHasHeader(false)
                    messageSection.clearResults()
                }
            }
        })
    }

    private fun unregisterAdapterObserver() {
        sectionAdapter.unregisterAdapterDataObserver(messageObserver!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must run before refreshChannels, because refreshChannels uses channelSection,
        // which initViews creates together with the adapter.
        initViews(view)
        refreshChannels()

        recyclerView = view.findViewById(R.id.recycler_group_channel_list)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = sectionAdapter

        val divider: Drawable? =
            ContextCompat.getDrawable(requireContext(), R.drawable.recycler_divider_full)
        val dividerItemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider)
        }
        binding.recyclerGroupChannelList.addItemDecoration(dividerItemDecoration)
        recyclerView.layoutManager =
            LinearLayoutManager(requireActivity())

        // The helper receives this fragment and channelSection. Each instantiateUnderlayButton
        // call adds two buttons to the buffer, leave first and then mute, and their labels fall
        // back to empty text when presenter is null.
        val swipeHelper = object : ChatSwipeHelper(
            requireContext(),
            recyclerView,
            200,
            this,
            channelSection
        ) {
            override fun instantiateUnderlayButton(
                viewHolder: RecyclerView.ViewHolder,
                buffer: MutableList<ActionButton>
            ) {
                buffer.add(
                    ActionButton(
                        requireContext(),
                        presenter?.getLocalizedString2("leave") ?: "",
                        36,
                        R.drawable.ic_24_leave_channel,
                        ResourcesCompat.getColor(resources, R.color.color_option_red, null),
                        object : ButtonClickListener {
                            // pos indexes channelSection.channels directly, so it assumes the
                            // swiped row position equals the channel's index in that list.
                            override fun onClick(pos: Int) {
                                if (pos < 0 || pos >= channelSection.channels.size) {
                                    return
                                }
                                val channel =
                                    channelSection.channels[pos]
                                showLeaveChannelDialog(channel)
                                // The row is rebound right away while the dialog is still open;
                                // the channel is left only if the user confirms.
                                sectionAdapter.notifyItemChanged(pos)
                            }
                        })
                )

                // mute action
                buffer.add(
                    ActionButton(
                        requireContext(),
                        fragment.presenter?.getLocalizedString2("mute") ?: "",
                        36,
                        R.drawable.ic_white_notification,
                        ResourcesCompat.getColor(resources, R.color.color_option_black, null),
                        object : ButtonClickListener {
                            override fun onClick(pos: Int) {
                                if (sectionAdapter != null && channelSection.channels.size > pos) {
                                    // Sends the opposite of the current push setting. For example,
                                    // a channel with push on is sent false, and on success the log
                                    // says it was turned OFF.
                                    val isPushOn =
                                        channelSection.channels[pos].isPushEnabled
                                    val channel = channelSection.channels[pos]
                                    setChannelPush(channel, !isPushOn, pos)
                                    // The row is rebound now, and again in setChannelPush once the
                                    // server accepts the change.
                                    sectionAdapter.notifyItemChanged(pos)
                                }
                            }
                        })
                )

            }
        }
    }// on view created end

    override fun initViews(view: View) {
        // The presenter is created and attached first, so the localized strings used later by
        // setupSearchViews are available.
        presenter = ChannelPresenterImpl<Any>()
        presenter?.attachView(this)
        GlobalScope
        backButton = view.findViewById(R.id.iv_left_btn)
        createChatButton = view.findViewById(R.id.iv_create_chat)
        // Points the shared companion field at this instance's no-result layout.
        noResultLayout = view.findViewById(R.id.rl_no_result_available)
        swipeLayout = view.findViewById(R.id.swipe_layout_group_channel_list)
        inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        backButton.setImageResource(R.drawable.ic_icon_arrowback_white)

        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackClicked()
            }
        })
        createChatButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onCreateChannelClicked()
            }
        })

        /**
         * Sets up a [SwipeRefreshLayout.OnRefreshListener] that is invoked when the user
         * performs a swipe-to-refresh gesture.
         */
        swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {

                swipeLayout.isRefreshing = true
                // The spinner is stopped by the fetch completion, by the error path, or right away
                // when search is open.
                refreshChannels()
            }
        })
        // The channel section is added before the message section, so channel rows come first.
        sectionAdapter = SectionedRecyclerViewAdapter()
        channelSection = ChannelListSection(requireContext(), sectionAdapter, this)
        messageSection = MessageSearchSection(requireContext(), sectionAdapter, this)
        sectionAdapter.addSection(channelSection)
        sectionAdapter.addSection(messageSection)
        // Headers start hidden; filterChannels shows the channel header only while search text
        // exists.
        channelSection.setHasHeader(false)
        messageSection.setHasHeader(false)
        setupSearchViews()

    }

    /**
     * Recreates the channel collection and fetches the channels, unless the search bar is open.
     */
    private fun refreshChannels() {
        // While the search bar is open the list shows filtered results, so nothing is reloaded and
        // only the refresh spinner is stopped.
        if (binding.searchLayout.searchContainer.visibility == View.GONE) {
            // dispose the existing collection
            channelCollection?.dispose()

            // clear current channel list
            channelSection.clearChannels()

            channelSection.setHasHeader(false)

            // get new channels with new query
            // initialize the query to get all group channels
            val query = GroupChannel.createMyGroupChannelListQuery()
            query.setLimit(queryLimit)
            try {
                // initialize new collection and fetch data
                channelCollection = ChannelListCache(query)
                // The listener is set before fetch, so events produced by the first fetch reach
                // the channel section.
                channelCollection?.setListener(channelListener)

                channelCollection?.fetch(object : CompletionHandler {
                    override fun onCompleted(e: SendBirdException?) {
                        // Runs on success and failure alike; the error is not inspected and only
                        // the spinner is ended.
                        if (binding.swipeLayoutGroupChannelList.isRefreshing) {
                            binding.swipeLayoutGroupChannelList.isRefreshing = false
                        }
                    }
                })
            } catch (e: Exception) {
                // Any exception while building or fetching the collection is reported, the spinner
                // stops, and the user is logged in again through connectUser. The list stays
                // cleared until a later refresh.
                val reporter: ErrorReporter = ErrorReporter(
                    logTag,
                    "APP_EXCEPTION",
                    "Error occurred during init ChannelCollection ",
                    e
                )
                reporter.handle()

                Timber.e("%s: ## Error in refresh(): " + e.message, logTag)
                binding.swipeLayoutGroupChannelList.isRefreshing = false
                connectUser()
            }
        } else {
            binding.swipeLayoutGroupChannelList.isRefreshing = false
        }
    }

    /**
     * Applies the channel collection's events to the channel section.
     */
    private val channelListener: ChannelEventHandler = object : ChannelEventHandler {
        override fun onChannelEvent(
            collection: ChannelListCache,
            channels: List<GroupChannel>,
            action: ChannelEventAction?
        ) {
            // Events can arrive after the fragment is detached; when there is no activity they are
            // dropped instead of touching views.
            if (activity == null) {
                return
            }
            when (action) {
                // Inserts and moves pass the query order so the section can place channels by it.
                // Updates replace entries in place, and null or other actions are ignored.
                ChannelEventAction.INSERT -> channelSection.insertChannels(
                    channels, collection.query.order
                )
                ChannelEventAction.MOVE -> channelSection.updateChannels(
                    channels, collection.query.order
                )
                ChannelEventAction.UPDATE -> channelSection.replaceChannels(channels)
                ChannelEventAction.REMOVE -> channelSection.removeChannels(channels)
                ChannelEventAction.CLEAR -> channelSection.clearChannels()
                else -> {}
            }
        }
    }

    // filters both messages and channels
    private fun filterChannels(s: CharSequence) {
        // The message search starts first, then the local channel filter runs on the same text.
        searchMessages(s)
        //filter
        channelSection.filter.filter(s)
        // Empty text hides the no-result layout and the channel header. Any text shows the header;
        // typing "a", for example, shows it even before results arrive.
        if (s.length == 0) {
            noResultLayout?.visibility = View.GONE
            channelSection.setHasHeader(false)
        } else {
            channelSection.setHasHeader(true)
        }
        updateClearButton()
    }

    // searches messages containing the given text
    private fun searchMessages(keyword: CharSequence) {
        // For a non-empty keyword, this builds a timestamp-ordered query for up to 99 messages and
        // records it as the latest before starting it.
        if (keyword.length > 0) {
            val queryBuilder = MessageSearchQuery.Builder()
            queryBuilder.setKeyword(keyword.toString())
            queryBuilder.setLimit(99)
            queryBuilder.setOrder(MessageSearchQuery.Order.TIMESTAMP)
            val messageSearchQuery = queryBuilder.build()
            latestMessageSearchQuery = messageSearchQuery
            messageSearchQuery.next(object : MessageSearchQuery.MessageSearchQueryResultHandler {
                override fun onResult(messages: MutableList<BaseMessage>, e: SendBirdException?) {
                    // Compared by identity: if a newer query has replaced this one, its older
                    // results are discarded so they cannot overwrite newer ones.
                    if (messageSearchQuery !== latestMessageSearchQuery) {
                        return
                    }
                    if (e != null) {
                        Timber.e(e.code.toString() + " :: " + e)
                        // Only this error code triggers a fresh login; every error returns without
                        // changing the current results.
                        if (e.code == 800101) {
                            connectUser()
                        }
                        return
                    }

                    // Results replace rather than append: the section is cleared, then given the
                    // keyword and the new list.
                    messageSection.clearResults()
                    messageSection.setSearchQuery(keyword)
                    messageSection.addResults(
                        messages as ArrayList<BaseMessage>
                    )
                }
            })
        } else {
            // Clearing the latest query means any result still in flight fails the identity check
            // and is discarded.
            latestMessageSearchQuery = null
            messageSection.clearResults()
        }
    }

    // connects the chat user
    private fun connectUser() {
        // The user id and the nickname come from two different data managers, and the company name
        // serves as the nickname.
        val userId = ZAppAppDataManager.getInstance().chatUser.userId
        val nickname = AppDataManager.getInstance().companyName
        ChatUtils.login(userId, nickname)
    }

    /**
     * To destroy unused resources
     */
    override fun onDestroy() {
        // The listener is removed before dispose, so no event reaches this fragment after it is
        // destroyed.
        if (channelCollection != null) {
            channelCollection?.setListener(null)
            channelCollection?.dispose()
        }
        presenter?.detachView()
        presenter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Clears the shared static field only while it still references this view, so a layout
        // assigned later by another instance is kept.
        if (noResultLayout === view?.findViewById<RelativeLayout>(R.id.rl_no_result_available)) {
            noResultLayout = null
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // Paired with onResume, so the handler is registered only while this fragment is resumed.
        SendBird.removeChannelHandler(channelHandlerKey)
        super.onPause()
    }

    /**
     * Applies the branding and refreshes the list when a channel changes.
     */
    override fun onResume() {
        super.onResume()
        onBrandUpdated()
        // Only typing updates trigger work here, and they redraw every row; channel changes and
        // received messages are ignored.
        SendBird.addChannelHandler(
            channelHandlerKey,
            object : SendBird.ChannelHandler() {
                override fun onChannelChanged(baseChannel: BaseChannel) {}
                override fun onTypingStatusUpdated(channel: GroupChannel) {
                    sectionAdapter.notifyDataSetChanged()
                }

                override fun onMessageReceived(baseChannel: BaseChannel, baseMessage: BaseMessage) {}
            })
    }


    /**
     * Called when the user taps on a chat channel list item.
     * The user can view the selected chat channel.
     */
    override fun onChannelClick(section: ChannelListSection, pos: Int, channel: GroupChannel) {
        // Search mode is closed toolbar-first, so clearing the text does not run filterChannels;
        // the channel then opens at message id 0.
        binding.toolbar.visibility = View.VISIBLE
        binding.searchLayout.searchContainer.visibility = View.GONE
        binding.searchLayout.etSearchInstance.setText("")
        noResultLayout?.visibility = View.GONE
        openChannelMessages(channel.url, 0)
    }

    override fun onMessageSelected(
        section: MessageSearchSection,
        pos: Int,
        message: BaseMessage?
    ) {
        binding.toolbar.visibility = View.VISIBLE
        binding.searchLayout.searchContainer.visibility = View.GONE
        binding.searchLayout.etSearchInstance.setText("")
        noResultLayout?.visibility = View.GONE
        // Opens the message's channel at that message id. The search UI is closed first, and a
        // null message then throws at the !! before anything opens.
        val channelUrl = message?.channelUrl
        val messageId = message?.messageId!!
        openChannelMessages(channelUrl!!, messageId)
    }

    override fun onStringResourcesFetched() {
        // All three reads use presenter!!, so this must not run before initViews or after
        // onDestroy.
        binding.tvToolbarTitle.text = presenter!!.getLocalizedString2("chat")
        binding.tvNoResultAvailable.text = presenter!!.getLocalizedString2("searchResultEmptyMessage")
        binding.searchLayout.tvCancel.text = presenter!!.getLocalizedString2("cancel")
    }

    // registers the data observer for the message search
    private fun registerAdapterObserver() {
        // RecyclerView throws IllegalStateException if this observer is already registered.
        sectionAdapter.registerAdapterDataObserver(messageObserver!!)
    }

    // shows the clear button only while there is search text
    private fun updateClearButton() {
        if (!TextUtils.isEmpty(binding.searchLayout.etSearchInstance.text)) {
            binding.searchLayout.ibClearText.visibility = View.VISIBLE
        } else {
            binding.searchLayout.ibClearText.visibility = View.GONE
        }
    }

    /**
     * Asks the user to confirm leaving the given group chat channel.
     */
    private fun showLeaveChannelDialog(channel: GroupChannel) {
        val alertDialogBuilder = AlertDialog.Builder(requireActivity())
        // The title joins the localized "leaveChannel" text, the channel name and a question mark;
        // the null negative listener just dismisses the dialog.
        alertDialogBuilder.setTitle("${presenter!!.getLocalizedString2("leaveChannel")} " + channel.name + "?")
            .setPositiveButton(
                presenter!!.getLocalizedString2("leave"),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        leaveChannel(channel)
                    }
                }).setNegativeButton(presenter!!.getLocalizedString2("cancel"), null).create().show()
    }

    /**
     * Opens the message screen of a particular channel.
     *
     * @param channelURL The URL of the selected group chat channel.
     */
    private fun openChannelMessages(channelURL: String, messageId: Long) {
        // Replaces the list in container_group_channel and adds the transaction to the back stack,
        // so back returns to this list. Message id 0 is passed when no specific message is
        // targeted.
        val fragment = GroupChatFragment.newInstance(channelURL, messageId)
        parentFragmentManager.beginTransaction()
            .replace(R.id.container_group_channel, fragment)
            .addToBackStack(null).commit()
    }

    // turns the push notifications of the channel on or off
    private fun setChannelPush(channel: GroupChannel, isPushOn: Boolean, pos: Int) {
        channel.setPushPreference(
            isPushOn,
            object : GroupChannel.GroupChannelSetPushPreferenceHandler {
                override fun onResult(e: SendBirdException?) {
                    // On failure a localized toast is shown and the row is not rebound; on success
                    // the row is redrawn and the new state is logged.
                    if (e != null) {
                        e.printStackTrace()
                        Timber.d("%s: ## Error : " + e.message, logTag)
                        Toast.makeText(
                            requireContext(),
                            presenter?.getLocalizedString2("poorInternetMessage"),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    sectionAdapter.notifyItemChanged(pos)
                    Timber.d(
                        "%s: ## PushPrefs : " +
                                if (isPushOn) "Push notifications have been turned ON" else "Push notifications have been turned OFF",
                        logTag
                    )
                }
            })
    }

    private fun onBackClicked() {
        // Returns early when CommonUtils.isClickAllowed reports false; otherwise it uses the host
        // activity's back handling, which needs GroupChannelActivity as the host.
        if (!CommonUtils.isClickAllowed()) {
            return
        }
        (activity as GroupChannelActivity).onBackPressed()
    }

    private fun onCreateChannelClicked() {
        if (!CommonUtils.isClickAllowed()) {
            return
        }
        // Unregisters only in search mode, because the observer is registered only when search
        // opens and unregistering an observer that is not registered throws.
        if (binding.searchLayout.searchContainer.visibility == View.VISIBLE) {
            unregisterAdapterObserver()
        }
        // Search is reset toolbar-first so the setText below does not trigger filterChannels; then
        // the create screen is started through launcher.
        binding.toolbar.visibility = View.VISIBLE
        binding.searchLayout.searchContainer.visibility = View.GONE
        binding.searchLayout.etSearchInstance.setText("")
        channelSection.filter.filter("")
        messageSection.clearResults()
        noResultLayout?.visibility = View.GONE
        val intent = Intent(requireActivity(), CreateGroupChannelActivity::class.java)
        launcher.launch(intent)
    }
}
