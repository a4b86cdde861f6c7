/*
 * Deep-link delegate that dispatches through the one EmptyArgsBase registry it is given.
 */
package app.ui.base2;

import java.util.Arrays;

public final class SingleEntryList extends com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate
{
    public SingleEntryList(EmptyArgsBase item)
    {
        super(Arrays.asList(item));
    }
}
