package cn.belranex.common.status;

/**
 * 战斗状态文字. Status 1 is on the way out, 2 fought and on the way back, 3 finished; the
 * ghost-ship statuses 4 to 6 get their text from the caller.
 */
public class FightStatus
{
    public static String getStatusText(int status, boolean win)
    {
        switch (status)
        {
            case 0:
                return "准备中";
            case 1:
                return "出征中";
            case 2:
                return "返回中";
            // Every other status, including negative ones and 4 to 6, gives the win/lose text.
            default:
                return win ? "胜利" : "失败";
        }
    }
}
