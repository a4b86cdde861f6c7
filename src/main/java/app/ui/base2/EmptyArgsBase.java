package app.ui.base2;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.base.Utils;

public final class EmptyArgsBase extends BaseRegistry
{
    public EmptyArgsBase()
    {
        super(Utils.readMatchIndexFromStrings(new String[] { defaultValue() }), new String[0]);
    }

    public static String defaultValue()
    {
        return "";
    }
}
