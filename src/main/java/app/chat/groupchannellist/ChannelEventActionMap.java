/*
 * Builds a lookup table from each ChannelEventAction ordinal to a fixed case number, INSERT 1
 * through CLEAR 5, so code can switch on small integers instead of the enum.
 */
package app.chat.groupchannellist;

import com.sendbird.syncmanager.ChannelEventAction;

public final class ChannelEventActionMap {
    /**
     * Sized to every enum constant; a constant not set in the static block keeps 0.
     */
    public static final int[] $SwitchMap$com$sendbird$syncmanager$ChannelEventAction = new int[ChannelEventAction.values().length];

    static {
        $SwitchMap$com$sendbird$syncmanager$ChannelEventAction[ChannelEventAction.INSERT.ordinal()] = 1;
        $SwitchMap$com$sendbird$syncmanager$ChannelEventAction[ChannelEventAction.UPDATE.ordinal()] = 2;
        $SwitchMap$com$sendbird$syncmanager$ChannelEventAction[ChannelEventAction.MOVE.ordinal()] = 3;
        $SwitchMap$com$sendbird$syncmanager$ChannelEventAction[ChannelEventAction.REMOVE.ordinal()] = 4;
        $SwitchMap$com$sendbird$syncmanager$ChannelEventAction[ChannelEventAction.CLEAR.ordinal()] = 5;
    }
}
