/*
 * Sends a request to take off the item in one slot of a hero: the slot and the hero id form a
 * parameter string for an UnEquipItemAction, which UnEquipExecuteTask executes on the UI thread.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * 卸载 装备
 */
public class UnEquipItemAction extends Action {

    public UnEquipItemAction(AsObject params) {
        super(params, null, null);
        _onSuccess = new UnEquipSuccessListener(this);
        _onFail = new UnEquipFailListener(this);
    }

    /**
     * 卸载 装备
     * 
     * @param local 装备位置
     * @param heroId 英雄id
     */
    public static boolean doUnEquipItemAction(int local,	String heroId) {
        // For example, local 2 and heroId h9 give {local:2,heroId:h9}.
        String operation = "{" + "local:" + local + "," + "heroId:" + heroId + "}";
        
        AsObject params = new AsObject(operation);
        UnEquipItemAction action = new UnEquipItemAction(params);
        GameActivity.activity.runOnUiThread(new UnEquipExecuteTask(action));
        return GameDialogs.runLoading("正在 UnEquipItemAction operation= " + operation);
    }
}
