package app.ui.base2;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.base.Utils;

public final class EmptyArgsBase extends BaseRegistry
{
    public EmptyArgsBase()
    {
        super(Utils.readMatchIndexFromStrings(new String[] { defaultValue() }), new String[0]);
    }

    /** The match index the library's processor generates from the @DeepLink methods of DeepLinkIntents. */
    public static String defaultValue()
    {
        String target = " cc.zenrirex.redplay.ui.deeplink.DeepLinkIntents ";
        return "gcapp://game" + target + "gameIntent\n"
                + "gcapp://gamezone" + target + "gameZoneIntent\n"
                + "gcapp://luckydetail" + target + "luckyDetail\n"
                + "gcapp://luckylist" + target + "luckyList\n"
                + "gcapp://message" + target + "messageIntent\n"
                + "gcapp://outlink" + target + "outLinkIntent\n"
                + "gcapp://post" + target + "postIntent\n"
                + "gcapp://talk" + target + "talkIntent\n"
                + "gcapp://topic" + target + "topicIntent\n"
                + "gcapp://topics" + target + "topicsIntent\n"
                + "gcapp://user" + target + "userIntent\n"
                + "gcapp://video" + target + "videoIntent";
    }
}
