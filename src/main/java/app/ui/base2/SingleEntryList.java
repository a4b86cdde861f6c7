package app.ui.base2;

import java.util.Arrays;

public final class SingleEntryList extends f.a.a.a
{
    public SingleEntryList(EmptyArgsBase item)
    {
        super(Arrays.asList(item));
    }
}
