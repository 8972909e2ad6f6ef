package cn.belranex.common.util;

/**
 * 文字过滤: removes control characters (line breaks, tabs and the like) from text a player typed,
 * so it fits on one line of a name, title or message. Never returns null.
 */
public class TextFilter
{
    public static String filter(String text)
    {
        if (text == null)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder(text.length());

        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);

            // Drops U+0000 to U+001F and U+007F to U+009F. Other characters, surrogate pairs
            // included, pass unchanged.
            if (!Character.isISOControl(c))
            {
                sb.append(c);
            }
        }

        return sb.toString();
    }
}
