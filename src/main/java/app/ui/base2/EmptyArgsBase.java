package app.ui.base2;

import f.a.a.j.c_2;

public final class EmptyArgsBase extends f.a.a.b_2
{
    public EmptyArgsBase()
    {
        super(c_2.a(new String[] { defaultValue() }), new String[0]);
    }

    public static String defaultValue()
    {
        return "";
    }
}
