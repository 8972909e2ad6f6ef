package gameEngine;

import android.util.Log;

import buildAction.BuildingBuildAction;

import app.core.MathUtil;
import app.core.TextUtil;

import cn.belranex.common.activity.ActivityIds;
import cn.belranex.common.event.BuildingType;
import cn.belranex.common.event.GameConfig;
import cn.belranex.common.id.IdConfig;
import cn.belranex.common.setting.LimitConfig;
import cn.belranex.common.setting.RefundConfig;
import cn.belranex.common.unit.UnitText;
import cn.belranex.common.util.StringUtil;
import cn.belranex.common.util.Sys;

import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.owned.ItemsCollection;
import com.dorrano.items.owned.OwnedItem;
import com.dorrano.items.spec.AsObject;
import com.dorrano.items.spec.ItemSpec;
import com.dorrano.items.spec.ItemSpecManager;
import com.dorrano.users.actions.ActionEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import model.item.cn.x6game.business.activity.ActivityPrize;
import model.item.cn.x6game.business.battlefield.FightNotice;
import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.cn.x6game.business.buff.PlayerBuff;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.friend.Friend;
import model.item.cn.x6game.business.friend.PlatformFriend;
import model.item.cn.x6game.business.hero.PlayerHero;
import model.item.cn.x6game.business.hero.TavernHero;
import model.item.cn.x6game.business.island.PlayerIsland;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.mail.PlayerMail;
import model.item.cn.x6game.business.message.PlayerMessage;
import model.item.cn.x6game.business.soldier.PlayerSoldier;
import model.item.cn.x6game.business.task.PlayerTask;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;
import model.item.itemspec.cn.x6game.gamedesign.building.BuildingSet;
import model.item.itemspec.cn.x6game.gamedesign.collectsuit.CollectSuit;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.island.Island;
import model.item.itemspec.cn.x6game.gamedesign.item.BuffItem;
import model.item.itemspec.cn.x6game.gamedesign.item.BuildingInlay;
import model.item.itemspec.cn.x6game.gamedesign.item.CollectItem;
import model.item.itemspec.cn.x6game.gamedesign.item.DropList;
import model.item.itemspec.cn.x6game.gamedesign.item.Equipment;
import model.item.itemspec.cn.x6game.gamedesign.item.InlayItem;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.item.LordItem;
import model.item.itemspec.cn.x6game.gamedesign.item.Shop;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.item.itemspec.cn.x6game.gamedesign.pub.ExpSet;
import model.item.itemspec.cn.x6game.gamedesign.question.Question;
import model.item.itemspec.cn.x6game.gamedesign.soldier.Soldier;
import model.item.itemspec.cn.x6game.gamedesign.task.Task;
import model.user.UserProfile;

import rank.RequestRankingAction;

/**
 * The only per-instance state is the bound profile; every other collection it edits lives in that
 * profile or in the static fields below, so all instances share the static caches.
 */
public class ActionResultHandler {

    /**
     * The profile every instance method reads and edits; ensureInstance sets it from
     * GameMain.currentUser, and a handler made with the plain constructor keeps it null, so its
     * instance methods would throw until it is set.
     */
    public UserProfile profile = null;
    public static final int KIND_NONE = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_FIVE = 5;
    public static final int KIND_FIVE_ALT = 5;
    public static final int PHASE_ONE = 1;
    public static final int PHASE_TWO = 2;
    public static final int PHASE_THREE = 3;
    public static final int PHASE_THREE_ALT = 3;
    public static final int LEVEL_FIVE = 5;
    /**
     * Returned by getInstance and used by hasBuildingReady for its spec lookup; it is separate
     * from instance, which ensureInstance and resetInstance manage.
     */
    public static ActionResultHandler cachedInstance = null;
    public static ActionResultHandler instance = null;
    /**
     * Three ranking page caches, one per rank type as chosen in getRankingMap; each maps a page
     * number to that page's Ranking array and holds at most five pages.
     */
    public static HashMap[] rankingMaps = new HashMap[]{new HashMap<>(), new HashMap<>(), new HashMap<>()};
    /**
     * ShopItem entries appended by addShopItem as results arrive; the shown code only adds to this
     * list.
     */
    public static List shopItems = new ArrayList<>();
    /**
     * While false, scheduleFightTimes leaves the begin and end times of new or changed PVE fights
     * exactly as parsed.
     */
    public static boolean fightTimesEnabled = false;
    /**
     * Set when reportFightResult shows a non-blank report; the shown code only ever sets it to
     * true.
     */
    public static boolean fightReportShown = false;
    /**
     * Broadcast Notice objects kept by handleNotice; entries are replaced by uid and pruned
     * shortly before their end date.
     */
    public static Vector notices = new Vector();
    /**
     * Spec cache keyed by item id for getItemSpec2; only specs that were found are stored, and as
     * a Hashtable it rejects a null key.
     */
    private static Hashtable specCache = new Hashtable();

    /**
     * Shop specs with typeId 2, built on the first getShops call and reused afterwards.
     */
    public static Shop[] shops = null;
    /**
     * NPC groups whose number lies in the IdConfig range, filled on the first getPveNpcGroups
     * call.
     */
    private static NPCGroup[] pveNpcGroups = null;
    /**
     * NPC groups numbered below 300 in ascending order, filled by getSortedNpcGroups and indexed
     * directly by getNpcGroupAt.
     */
    public static NPCGroup[] sortedNpcGroups = null;
    /**
     * The part of sortedNpcGroups whose drop list has items, filled on the first getDropNpcGroups
     * call.
     */
    public static NPCGroup[] dropNpcGroups = null;

    /**
     * True while a type-1 PVE exists and the server clock is earlier than one minute past its
     * begin time, which includes any moment before it begins.
     */
    public static boolean isPveActive() {
        FightPVE pve = getActivePveFight();
        return pve != null && GameMain.currentServerTime() < pve.getBegin() + 60000;
    }

    /**
     * Reports whether any PVE or PVP of type 6 still has its begin time in the future on the
     * server clock; the PVP list is scanned only when no PVE matched.
     */
    public static boolean hasUpcomingFight() {
        boolean upcoming = false;
        UserProfile profile = GameMain.getInstance().userProfile;

        for (int i = 0; i < profile.fightPVEs.size(); i++) {
            FightPVE pve = (FightPVE) profile.fightPVEs.getItemAt(i);

            if (pve.getTypeId() == 6 && GameMain.currentServerTime() < pve.getBegin()) {
                upcoming = true;
                break;
            }
        }

        if (!upcoming) {
            for (int i = 0; i < profile.fightPVPs.size(); i++) {
                FightPVP pvp = (FightPVP) profile.fightPVPs.getItemAt(i);

                if (pvp.getTypeId() == 6 && GameMain.currentServerTime() < pvp.getBegin()) {
                    return true;
                }
            }
        }

        return upcoming;
    }

    /**
     * Compares occupied slots, not total quantity, with the bag capacity.
     */
    public static boolean isInventoryFull() {
        return countOwnedItems() >= GameConfig.BAG_CAPACITY;
    }

    /**
     * Counts inventory entries with a positive number, so an emptied stack still in the collection
     * takes no slot; it reads GameMain's user profile rather than this.profile.
     */
    public static int countOwnedItems() {
        int count = 0;
        UserProfile profile = GameMain.getInstance().userProfile;

        if (profile.playerItems != null) {
            for (int i = 0; i < profile.playerItems.size(); i++) {
                PlayerItem item = (PlayerItem) profile.playerItems.getItemAt(i);
                if (item != null && item.getNumber() > 0) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Decides whether adding quantity of itemId would not fit. A null or unknown id falls back to
     * plain fullness. Below capacity a stackable item always fits, while a non-stackable one needs
     * a slot per unit: with capacity 50 and 48 slots used, quantity 3 gives 51 > 50, so true. At
     * capacity a stackable item fits only if some is already owned, since it joins that stack; a
     * non-stackable item never fits.
     */
    public static boolean bagFullFor(String itemId, int quantity) {
        Item item = null;
        // The assignment inside the condition runs only when itemId is non-null, which keeps a
        // null id away from getItemSpec2's Hashtable.
        boolean invalidId = (itemId == null) || ((item = (Item) getItemSpec2(itemId)) == null);

        if (invalidId) {
            return isInventoryFull();
        } else if (!isInventoryFull()) {
            int currentCount = countOwnedItems();

            if (item.getCanStack()) {
                return false;
            } else {
                return (currentCount + quantity) > GameConfig.BAG_CAPACITY;
            }
        } else if (item.getCanStack()) {
            // islandData is a handler of this class; its getItemCount gives the number in the
            // first matching stack, or 0 when there is none.
            int ownedQuantity = GameMain.getInstance().islandData.getItemCount(itemId);
            return ownedQuantity <= 0;
        } else {
            return true;
        }
    }

    /**
     * Same decision as bagFullFor, but with no quantity. Below capacity it is always false.
     */
    public static boolean bagFullForOne(String itemId) {
        Item item = null;
        boolean invalidId = (itemId == null) || ((item = (Item) getItemSpec2(itemId)) == null);

        if (invalidId) {
            return isInventoryFull();
        } else if (!isInventoryFull()) {
            return false;
        } else if (item.getCanStack()) {
            int ownedQuantity = GameMain.getInstance().islandData.getItemCount(itemId);
            return ownedQuantity <= 0;
        } else {
            return true;
        }
    }

    /**
     * Largest Integer key; an empty map gives Integer.MIN_VALUE. Every key must be an Integer
     * because each one is unboxed.
     */
    private static int maxKey(HashMap map) {
        int currentMax = Integer.MIN_VALUE;
        Iterator keys = map.keySet().iterator();

        while (keys.hasNext()) {
            int key = (Integer) keys.next();
            if (key > currentMax) {
                currentMax = key;
            }
        }

        return currentMax;
    }

    /**
     * Smallest Integer key; an empty map gives Integer.MAX_VALUE.
     */
    private static int minKey(HashMap map) {
        int currentMin = Integer.MAX_VALUE;
        Iterator keys = map.keySet().iterator();

        while (keys.hasNext()) {
            int key = (Integer) keys.next();
            if (key < currentMin) {
                currentMin = key;
            }
        }

        return currentMin;
    }

    /**
     * A new page is stored only while the map holds fewer than five, which is what caps each
     * ranking cache at five pages.
     */
    private static boolean putRankingIfRoom(Ranking[] entries, HashMap map, int pageKey) {
        boolean stored = false;

        if (map.size() < 5) {
            map.put(pageKey, entries);
            stored = true;
        }

        return stored;
    }

    /**
     * Replaces the cached page stored under pageKey and reports whether it was cached before, so
     * the caller knows no eviction is needed.
     */
    private static boolean updateExistingRanking(Ranking[] entries, HashMap map, int pageKey) {
        boolean updated = false;

        if (map.containsKey(pageKey)) {
            map.remove(pageKey);
            map.put(pageKey, entries);
            updated = true;
        }

        return updated;
    }

    /**
     * Evicts one page when the cache is full: if the new page number is not above the highest
     * cached one, the lowest page goes, otherwise the highest does. With pages {1,2,3,4,5}, page 7
     * evicts 5, while page 0 evicts 1. It returns true in every case.
     */
    private static boolean replaceRanking(Ranking[] entries, HashMap map, int pageKey) {
        int highestKey = maxKey(map);
        int lowestKey = minKey(map);

        int discardKey = pageKey <= highestKey ? lowestKey : highestKey;
        map.remove(discardKey);
        map.put(pageKey, entries);
        return true;
    }

    /**
     * The order matters: a page already cached is refreshed first, then a free slot is used, and
     * only a full cache without that page triggers eviction, so refreshing a page never evicts
     * another.
     */
    private static void updateRanking(Ranking[] entries, HashMap map) {
        int pageKey = getRankingPageNum(entries);

        if (!updateExistingRanking(entries, map, pageKey)) {
            if (!putRankingIfRoom(entries, map, pageKey)) {
                replaceRanking(entries, map, pageKey);
            }
        }
    }

    /**
     * Reads the list stored under GameConfig.rankType, parses it, and files it in the cache chosen
     * by the first entry's type id; a missing, empty or null-headed list leaves the caches
     * untouched. The method returns false on every path.
     */
    private static boolean handleRankingObject(AsObject data) {
        if (data == null || data.getProperty(GameConfig.rankType) == null) {
            return false;
        }
        ArrayList rawEntries = (ArrayList) data.getProperty(GameConfig.rankType);
        Ranking[] entries = parseRankings(rawEntries);
        if (entries != null && entries.length > 0 && entries[0] != null) {
            HashMap map = getRankingMap(entries[0].getTypeId());
            updateRanking(entries, map);
            return false;
        }

        return false;
    }

    /**
     * All entries of one page share a type, so the page number comes from RequestRankingAction for
     * the first entry's type; entries must not be empty.
     */
    private static int getRankingPageNum(Ranking[] entries) {
        return RequestRankingAction.getPageNum(entries[0].getTypeId());
    }

    /**
     * A null list yields an empty array; each raw element must be an AsObject.
     */
    private static Ranking[] parseRankings(ArrayList rawEntries) {
        if (rawEntries == null) {
            return new Ranking[0];
        }

        Ranking[] entries = new Ranking[rawEntries.size()];

        for (int i = 0; i < entries.length; i++) {
            AsObject rawEntry = (AsObject) rawEntries.get(i);
            entries[i] = new Ranking(null);
            entries[i].parseFromObject(rawEntry, null);
        }

        return entries;
    }

    /**
     * typeId must be one of the three rank keys getRankingMap knows, otherwise the map is null and
     * this throws; rankNum is looked up as a page key.
     */
    public static boolean hasRankingEntry(String typeId, int rankNum) {
        HashMap typeMap = getRankingMap(typeId);
        return typeMap.containsKey(rankNum);
    }

    /**
     * rankKeyOne maps to slot 0, rankKeyThree to slot 1 and rankKeyTwo to slot 2; any other type
     * gives null.
     */
    private static HashMap getRankingMap(String typeId) {
        HashMap map = null;

        int mapIndex = -1;
        if (typeId.equals(GameConfig.rankKeyOne)) {
            mapIndex = 0;
        } else if (typeId.equals(GameConfig.rankKeyThree)) {
            mapIndex = 1;
        } else if (typeId.equals(GameConfig.rankKeyTwo)) {
            mapIndex = 2;
        }

        if (mapIndex >= 0) {
            map = rankingMaps[mapIndex];
        }

        return map;
    }

    /**
     * True as soon as one mail carries a non-blank item id; an empty vector gives false.
     */
    public static boolean hasMailWithItem(Vector mails) {
        for (int i = 0; i < mails.size(); i++) {
            PlayerMail mail = (PlayerMail) mails.elementAt(i);

            if (!StringUtil.isBlank(mail.getItemId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Type 8 shows a popup naming the sender from the second '@' field of the content, and type 9
     * a fixed popup; other types show nothing. Type-8 content without an '@' makes parts[1] throw.
     */
    public void applyMailEffect(PlayerMail mail) {
        switch (mail.getTypeId()) {
            case 8:
                String param = mail.getContent();
                String[] parts = param.split("@");

                GameDialogs.showMessage2(parts[1] + "加你为好友");
                break;
            case 9:
                GameDialogs.showMessage2("收到GM邮件 ");
        }
    }

    /**
     * Builds the four display strings of a mail: sender label, title, body, and an extra value
     * that is the first '@' field for types 8 and 12 and empty otherwise. Fight mails (types 2 to
     * 5 and 7) parse inside try blocks, so malformed content leaves the blank title and empty body
     * each case sets first. Types 8, 10, 11 and 12 parse with no guard and throw on content with
     * too few fields.
     */
    public String[] buildMailTexts(PlayerMail mail) {
        String[] mailTexts = new String[4];
        // Label for the player used only in the type-10 body text.
        String pinGong = "岛主";
        mailTexts[0] = "系统";

        String[] paramArr;
        switch (mail.getTypeId()) {
            case 2:
                mailTexts[0] = "系统";
                mailTexts[1] = " ";
                mailTexts[2] = "";
                mailTexts[3] = "";

                // Type-2 content is '@'-separated with the target name in field 1 and the fight
                // type in field 2; an unparsable type stays -1 and takes the default wording.
                paramArr = mail.getContent().split("\\@");
                int pveType = -1;
                try {
                    pveType = Integer.parseInt(paramArr[2]);
                } catch (Exception e) {
                }

                try {
                    // Types 3, 6 and 4 have their own wording; any other value, including -1, gets
                    // the general one.
                    switch (pveType) {
                        case 3:
                            mailTexts[1] = "你向" + paramArr[1] + "发起抢夺战";
                            mailTexts[2] = "你向" + paramArr[1] + "发起抢夺战，部队已经出发，战士们将为荣誉而战！";
                            break;
                        case 6:
                            mailTexts[1] = "你向" + paramArr[1] + "的资源点发起攻击";
                            mailTexts[2] = "你向" + paramArr[1] + "的资源点发起攻击，部队已经出发，战士们将为荣誉而战！";
                            break;
                        case 4:
                            mailTexts[1] = "你向" + paramArr[1] + "的岛屿发起攻击";
                            mailTexts[2] = "你向" + paramArr[1] + "的岛屿发起攻击，部队已经出发，战士们将为荣誉而战！";
                            break;
                        default:
                            mailTexts[1] = "你向" + paramArr[1] + "发起了战斗";
                            mailTexts[2] = "你向" + paramArr[1] + "发起了战斗，部队已经出发，战士们将为荣誉而战！";
                            break;
                    }
                } catch (Exception e) {
                }
                break;
            case 3:
                mailTexts[0] = "系统";
                mailTexts[1] = " ";
                mailTexts[2] = "";
                mailTexts[3] = "";

                // Type-3 content is '|'-separated: field 0 is itself '@'-separated with the other
                // player's name second, and field 2 holds the fight type.
                paramArr = mail.getContent().split("\\|");
                int typeId = -1;
                try {
                    typeId = Integer.parseInt(paramArr[2]);
                } catch (Exception e) {
                }

                try {
                    String[] uidId = paramArr[0].split("\\@");
                    switch (typeId) {
                        case 3:
                            mailTexts[1] = uidId[1] + "向你发起掠夺战";
                            mailTexts[2] = uidId[1] + "向你发起抢夺战，预计20分钟后到达，请做好防守部署，保护你的收藏品。";
                            break;
                        case 6:
                            mailTexts[1] = uidId[1] + "向你的资源点发起攻击";
                            mailTexts[2] = uidId[1] + "向你的资源点出征，预计20分钟后到达，请做好防守部署，保护你的资源点。";
                            break;
                        case 4:
                            mailTexts[1] = uidId[1] + "已向你的岛屿发起攻击";
                            mailTexts[2] = uidId[1] + "已向你的岛屿发起攻击，预计20分钟后到达，请做好防守部署，为自由而战！";
                            break;
                        default:
                            mailTexts[1] = uidId[1] + "向你发起攻击";
                            mailTexts[2] = uidId[1] + "向你出征，预计20分钟后到达，请做好防守部署。";
                            break;
                    }
                } catch (Exception e) {
                }
                break;
            case 4:
                mailTexts[0] = "系统";
                mailTexts[1] = " ";
                mailTexts[2] = "";
                mailTexts[3] = "";

                // Type-4 content: field 0 is '@'-separated with the opponent's name second, field
                // 1 the win flag as text, and fields 2 and 3 the item and resource spoils read by
                // buildRewardText. Boolean.parseBoolean treats anything but "true", ignoring case,
                // as false.
                paramArr = mail.getContent().split("\\|");

                try {
                    String[] uidId = paramArr[0].split("\\@");
                    boolean isWin = Boolean.parseBoolean(paramArr[1]);
                    typeId = 0;
                    switch (typeId) {
                        case 3:
                            mailTexts[1] = "你在抢夺" + uidId[1] + "的战斗中" + (isWin ? "获胜" : "落败");
                            mailTexts[2] = "在抢夺" + uidId[1] + "的战斗中，你" + (isWin ? "大获全胜，这场伟大的战斗将载入史册。" : "不幸落败，没有得到任何战利品。");

                            // Spoils are appended only on a win, and only when buildRewardText
                            // found something positive, so an empty spoils text adds no label.
                            if (isWin) {
                                String reward = buildRewardText(paramArr);
                                if (!StringUtil.isBlank(reward)) {
                                    mailTexts[2] += "抢得：" + reward;
                                }
                            }
                            break;
                        case 6:
                            mailTexts[1] = (isWin ? "成功" : "未能") + "抢占" + uidId[1] + "的资源点";
                            mailTexts[2] = "在抢夺" + uidId[1] + "的资源点战斗中，你" + (isWin ? "大获全胜。该资源点现属于你，这场伟大的战斗将载入史册。" : "不幸落败。该资源点仍属于" + uidId[1] + "。");
                            break;
                        case 4:
                            mailTexts[1] = "你在与" + uidId[1] + "的战斗中" + (isWin ? "获胜" : "落败");
                            mailTexts[2] = "在与" + uidId[1] + "的战斗中，你" + (isWin ? "大获全胜，这场伟大的战斗将载入史册。" : "不幸落败，没有得到任何战利品。");

                            if (isWin) {
                                String reward = buildRewardText(paramArr);
                                if (!StringUtil.isBlank(reward)) {
                                    mailTexts[2] += "抢得：" + reward;
                                }
                            }
                            break;
                        default:
                            mailTexts[1] = "你在与" + uidId[1] + "的战斗中" + (isWin ? "获胜" : "落败");
                            mailTexts[2] = "在与" + uidId[1] + "的战斗中，你" + (isWin ? "大获全胜，这场伟大的战斗将载入史册。" : "不幸落败，没有得到任何战利品。");

                            if (isWin) {
                                String reward = buildRewardText(paramArr);
                                if (!StringUtil.isBlank(reward)) {
                                    mailTexts[2] += "抢得：" + reward;
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                }
                break;
            case 5:
                mailTexts[0] = "系统";
                mailTexts[1] = " ";
                mailTexts[2] = "";
                mailTexts[3] = "";

                // Type 5 uses the type-4 layout from the defending side; here the reward text
                // lists what was lost, so it is appended only when the defence failed.
                paramArr = mail.getContent().split("\\|");

                try {
                    String[] uidId = paramArr[0].split("\\@");
                    boolean isWin = Boolean.parseBoolean(paramArr[1]);
                    typeId = 0;
                    switch (typeId) {
                        case 3:
                            mailTexts[1] = "在防守" + uidId[1] + "对你的抢夺" + (isWin ? "获胜" : "落败");
                            mailTexts[2] = "在防守" + uidId[1] + "对你的抢夺中，你" + (isWin ? "大获全胜。岛上的物品和资源毫无损失，这场伟大的战斗将载入史册。" : "不幸落败。");

                            if (!isWin) {
                                String reward = buildRewardText(paramArr);
                                if (!StringUtil.isBlank(reward)) {
                                    mailTexts[2] += "损失：" + reward;
                                }
                            }
                            break;
                        case 6:
                            mailTexts[1] = isWin ? "成功保卫了资源点" : "资源点被" + uidId[1] + "抢占";
                            mailTexts[2] = "在保卫资源点的战斗中，你" + (isWin ? "成功击退" : "不幸被") + uidId[1] + (isWin ? "。该资源点仍属于你，这场伟大的战斗将载入史册。" : "击败，失去该资源点。");
                            break;
                        case 4:
                            mailTexts[1] = isWin ? "你成功防守住" + uidId[1] + "的进攻" : "你在" + uidId[1] + "的进攻中落败";
                            mailTexts[2] = "在防守" + uidId[1] + "的战斗中，你" + (isWin ? "大获全胜，岛上的资源毫无损失，这场伟大的战斗将载入史册。" : "不幸落败。");

                            if (!isWin) {
                                String reward = buildRewardText(paramArr);
                                if (!StringUtil.isBlank(reward)) {
                                    mailTexts[2] += "损失：" + reward;
                                }
                            }
                            break;
                        default:
                            mailTexts[1] = isWin ? "你成功防守住" + uidId[1] + "的进攻" : "你在" + uidId[1] + "的进攻中落败";
                            mailTexts[2] = "在防守" + uidId[1] + "的战斗中，你" + (isWin ? "大获全胜，岛上的资源毫无损失，这场伟大的战斗将载入史册。" : "不幸落败。");

                            if (!isWin) {
                                String reward = buildRewardText(paramArr);
                                if (!StringUtil.isBlank(reward)) {
                                    mailTexts[2] += "损失：" + reward;
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                }
                break;
            case 7:
                mailTexts[0] = "系统";
                mailTexts[1] = " ";
                mailTexts[2] = "";
                mailTexts[3] = "";

                // Type-7 content: field 0 starts with the NPC group id before '@', field 1 is the
                // win flag, field 2 an optional item list, field 3 the ship layer and field 4 the
                // fight type. Only the item list is length-checked; a missing layer field throws
                // inside the surrounding try and leaves the placeholder texts.
                paramArr = mail.getContent().split("\\|");
                mailTexts[0] = "系统";
                typeId = -1;
                try {
                    typeId = Integer.parseInt(paramArr[4]);
                } catch (Exception e) {
                }

                try {
                    boolean isWin = Boolean.parseBoolean(paramArr[1]);
                    // An unknown group id gives an empty name rather than failing.
                    NPCGroup group = (NPCGroup) getItemSpec2(paramArr[0].split("\\@")[0]);
                    String npcName = (group != null) ? group.getName() : "";
                    String dropText = "";
                    // Guards the optional item list so a two-field message still gets a title.
                    if (2 < paramArr.length) {
                        dropText = buildItemListText(paramArr[2]);
                    }

                    switch (typeId) {
                        case 1:
                            mailTexts[1] = "自动挑战" + paramArr[3] + "层幽灵船" + (isWin ? "获胜" : "落败");
                            mailTexts[2] = "你" + (isWin ? "成功挑战到" : "在自动挑战到") + paramArr[3] + (isWin ? "级幽灵船。" : "层幽灵船时不幸落败，没有得到任何战利品。");
                            if (isWin && !StringUtil.isBlank(dropText)) {
                                mailTexts[2] += "得到：" + dropText;
                            }
                            break;
                        case 2:
                            mailTexts[1] = "攻打" + npcName + (isWin ? "获胜" : "落败");
                            mailTexts[2] = "你在与" + npcName + "的战斗中" + (isWin ? "大获全胜。" : "不幸落败。没有得到任何战利品。");
                            if (isWin && !StringUtil.isBlank(dropText)) {
                                mailTexts[2] += "得到：" + dropText;
                            }
                            break;
                        case 5:
                            mailTexts[1] = "攻打" + npcName + (isWin ? "获胜" : "落败");
                            mailTexts[2] = "你在与" + npcName + "的战斗中" + (isWin ? "大获全胜。" : "不幸落败。没有得到任何战利品。");
                            if (isWin && !StringUtil.isBlank(dropText)) {
                                mailTexts[2] += "得到：" + dropText;
                            }
                            break;
                        default:
                            mailTexts[1] = "攻打" + npcName + (isWin ? "获胜" : "落败");
                            mailTexts[2] = "你在与" + npcName + "的战斗中" + (isWin ? "大获全胜。" : "不幸落败。没有得到任何战利品。");
                            if (isWin && !StringUtil.isBlank(dropText)) {
                                mailTexts[2] += "得到：" + dropText;
                            }
                            break;
                    }
                } catch (Exception e) {
                }
                break;
            case 8:
                // Type-8 content needs at least two '@' fields: field 0 is kept in slot 3 and
                // field 1 is the sender's name.
                paramArr = mail.getContent().split("@");
                String senderName = paramArr[1];
                String title = senderName + "加你为好友";

                String content = senderName + "加你为好友。点击下方按钮，添加" + senderName + "为好友。";

                mailTexts[1] = title;
                mailTexts[2] = content;
                mailTexts[3] = paramArr[0];
                break;
            case 9:
                mailTexts[0] = "GM";
                // GM title and body are decoded with StringUtil.fromUnicodeChars before display.
                mailTexts[1] = StringUtil.fromUnicodeChars(mail.getTitle());
                mailTexts[2] = StringUtil.fromUnicodeChars(mail.getContent());
                mailTexts[3] = "";
                break;
            case 10:
                mailTexts[0] = "系统";
                mailTexts[1] = " ";
                mailTexts[2] = "";
                mailTexts[3] = "";

                // Type 10 names the broken item in the second '@' field.
                paramArr = mail.getContent().split("\\@");
                mailTexts[0] = "系统";
                mailTexts[1] = paramArr[1] + "已经破裂";
                mailTexts[2] = pinGong + "身上的" + paramArr[1] + "已经耗尽能量，破裂了。";
                break;
            case 11:
                mailTexts[0] = "系统";
                mailTexts[1] = " ";
                mailTexts[2] = "";
                mailTexts[3] = "";

                paramArr = mail.getContent().split("\\@");
                // Type 11: field 0 is a building spec id and field 2 the broken item; with an
                // unknown building the body leaves out the building part.
                Building building = (Building) getItemSpec2(paramArr[0]);
                String buildName = (building != null) ? building.getName() : "";
                mailTexts[0] = "系统";
                mailTexts[1] = paramArr[2] + "已经破裂";
                mailTexts[2] = (buildName.length() > 0 ? buildName + "上的" : "") + paramArr[2] + "已经耗尽能量，破裂了。";
                break;
            case 12:
                mailTexts[0] = "系统";
                mailTexts[1] = " ";
                mailTexts[2] = "";
                mailTexts[3] = "";

                // Type 12: field 2 is the declaring player's name and field 0 is kept in slot 3.
                paramArr = mail.getContent().split("@");
                mailTexts[0] = "系统";
                mailTexts[1] = paramArr[2] + "已向你宣战";
                mailTexts[2] = paramArr[2] + "已向你宣战，请做好防守部署，保护你的资源。同时，你已自动对" + paramArr[2] + "宣战，可在宣战目标中查看。";
                mailTexts[3] = paramArr[0];
                break;
            case 15:
                mailTexts[0] = "系统";
                mailTexts[1] = "你的新手保护期结束";
                mailTexts[2] = "恭喜你，新手保护期已经结束。你已经成为一名优秀的岛主，请继续踏上龙之国度的征程吧！";
                mailTexts[3] = "";
                break;
            default:
                mailTexts[0] = "系统";
                // Other types show the raw title, or a fixed fallback title when it is blank, and
                // the raw content.
                mailTexts[1] = (!StringUtil.isBlank(mail.getTitle())) ? mail.getTitle() : "系统邮件";
                mailTexts[2] = (!StringUtil.isBlank(mail.getContent())) ? mail.getContent() : "";
                mailTexts[3] = "";
                break;
        }
        return mailTexts;
    }

    private static String buildRewardText(String[] params) {
        String result = "";
        String itemDesc = "";

        try {
            String[] itemParts = params[2].split("\\@");
            Item item = (Item) getItemSpec2(itemParts[0]);
            int count = Integer.parseInt(itemParts[1]);
            if (count > 0) {
                itemDesc = item.getName() + "X" + count;
            }
        } catch (Exception e) {
        }
        String resourceText = "";

        try {
            String[] resParts = params[3].split("\\@");
            String[] resNames = new String[]{"金币", "木材", "矿石", "粮食"};

            for (int i = 0; i < resNames.length; i++) {
                // A missing or blank field counts as zero instead of throwing, so shorter lists
                // are accepted.
                String resCount = (i < resParts.length && !StringUtil.isBlank(resParts[i])) ? resParts[i] : "0";
                int count = Integer.parseInt(resCount);
                if (count > 0) {
                    resNames[i] = resNames[i] + resCount;
                    resourceText += "，" + resNames[i];
                }
            }
        } catch (Exception e) {
        }

        if (StringUtil.isBlank(itemDesc) && StringUtil.isBlank(resourceText)) {
            return "";
        } else {
            return itemDesc + resourceText + "。";
        }
    }

    // 物品列表格式：物品ID@数量@物品ID@数量...
    private static String buildItemListText(String itemList) {
        String text;

        if (StringUtil.isBlank(itemList)) {
            text = "";
        } else {
            text = "";
            try {
                // With "A@2@B@1" the text is A's name with X2, a full-width comma, then B's name
                // with X1 and a full stop. An unknown id or an odd field count throws inside the
                // try, and the text built so far is returned without its closing full stop.
                String[] parts = itemList.split("\\@");
                for (int i = 0; i < parts.length; i += 2) {
                    text += ((Item) getItemSpec2(parts[i])).getName() + "X" + parts[i + 1];
                    // The last pair starts at parts.length − 2, so only the final pair gets the
                    // full stop and every earlier one a comma.
                    if (i != parts.length - 2) {
                        text += "，";
                    } else {
                        text += "。";
                    }
                }
            } catch (Exception e) {
            }
        }

        return text;
    }

    /**
     * Only status-2 fights produce text; the wording depends on whether the player started the
     * fight, followed by the hero losses from buildLossText. Any exception leaves an empty report.
     */
    private String buildPvpReport(FightPVP pvp) {
        String report = "";
        int status = pvp.getStatus();

        try {
            if (status == 2) {
                String pvpName = pvp.getTargetName();

                String roleDesc;
                if (pvp.getIsSponsor()) {
                    roleDesc = "掠夺" + pvpName;
                } else {
                    roleDesc = "被" + pvpName + "掠夺";
                }

                report = roleDesc + "的战斗" + (pvp.getWin() ? "胜利" : "失败") + "。";
                report += buildLossText(pvp.getHeros());
            }
        } catch (Exception e) {
        }

        return report;
    }

    // 每行英雄数据：[1]出战兵数，[2][3]剩余兵数，[4]名字，[5]获得经验
    private String buildLossText(String[][] heroes) {
        // Null input returns null rather than an empty string.
        if (heroes == null) {
            return null;
        }

        String lossText = "";

        // Each row reads as name, loss and experience, where loss is soldiers sent minus the two
        // remaining counts: a row {x, "100", "30", "10", "Hero", "50"} reports 60 lost and 50
        // experience. A row that fails to parse is skipped, and since separators follow the row
        // index, a failing last row leaves the text ending with a semicolon.
        for (int i = 0; i < heroes.length; i++) {
            try {
                lossText += heroes[i][4] + "损失"
                        + (Integer.parseInt(heroes[i][1]) - (Integer.parseInt(heroes[i][2]) + Integer.parseInt(heroes[i][3])))
                        + "兵，获得经验" + Integer.parseInt(heroes[i][5]);

                if (i != heroes.length - 1) {
                    lossText += "；";
                } else {
                    lossText += "。";
                }

            } catch (Exception e) {
            }
        }

        return lossText;
    }

    /**
     * Builds the report for finished (status 2) NPC fights. When the fight was won while the bag
     * is full and the group's drop list can drop something, it scans the reward rows and adds a
     * bag-full note after a '|' if any row names an unknown item or a count of zero or less. Only
     * NullPointerException is caught, so an unknown group yields an empty report while a
     * non-numeric count still throws.
     */
    private String buildPveReport(FightPVE pve) {
        String report = "";
        int status = pve.getStatus();

        if (status == 2) {
            try {
                NPCGroup group = (NPCGroup) getItemSpec2(pve.getNpcGroupId());
                String npcName = group.getName();

                report = "挑战" + npcName + (pve.getWin() ? "胜利" : "失败") + "。";
                report += buildLossText(pve.getHeros());

                if (pve.getWin() && isInventoryFull()) {
                    String dropListId = group.getDropListId();
                    DropList dropList = (DropList) getItemSpec2(dropListId);
                    boolean showBagFull = false;

                    // With no drop list able to drop items nothing could be lost, so the report
                    // returns here without the note.
                    if (dropList == null || dropList.getDropItems() == null || dropList.getDropItems().length <= 0 || dropList.getDropNumber() <= 0) {
                        return report;
                    }

                    String[][] reward = pve.getItems();
                    for (int i = 0; i < reward.length; i++) {
                        String itemId = reward[i][0];
                        Item item = (Item) getItemSpec2(itemId);
                        int count = Integer.parseInt(reward[i][1]);

                        if (item == null || count <= 0) {
                            showBagFull = true;
                            break;
                        }
                    }

                    if (showBagFull) {
                        report += "|由于背包已满，未获得相应奖励";
                    }
                }
            } catch (NullPointerException e) {
            }
        }

        return report;
    }

    /**
     * Ship reports are built for status 6. On a loss the layer shown is one above the stored ship
     * level, so a loss with stored level 4 reads as layer 5. The bag-full check mirrors
     * buildPveReport, but nothing is caught here, so an unknown NPC group or a bad count throws.
     */
    private String buildShipReport(FightPVE pve) {
        String report = "";
        int status = pve.getStatus();

        if (status == 6) {
            boolean isWin = pve.getWin();
            int shipLevel = pve.getShipLevel();

            if (!isWin) {
                shipLevel++;
            }

            report = "挑战幽灵船" + shipLevel + "层，" + (isWin ? "胜利" : "失败") + "。"; report += buildLossText(pve.getHeros());

            if (pve.getWin() && isInventoryFull()) {
                NPCGroup group = (NPCGroup) getItemSpec2(pve.getNpcGroupId());
                String dropListId = group.getDropListId();
                DropList dropList = (DropList) getItemSpec2(dropListId);
                boolean showBagFull = false;

                if (dropList == null || dropList.getDropItems() == null || dropList.getDropItems().length <= 0 || dropList.getDropNumber() <= 0) {
                    return report;
                }

                String[][] reward = pve.getItems();
                for (int i = 0; i < reward.length; i++) {
                    String itemId = reward[i][0];
                    Item item = (Item) getItemSpec2(itemId);
                    int count = Integer.parseInt(reward[i][1]);

                    if (item == null || count <= 0) {
                        showBagFull = true;
                        break;
                    }
                }

                if (showBagFull) {
                    report += "|由于背包已满，未获得相应奖励";
                }
            }
        }

        return report;
    }

    /**
     * Moves the begin and end of each listed fight by shiftMillis unless its status is 3; a
     * negative shift moves them earlier. PVEs come from getActivePves, so type-1 PVEs that it
     * filters out keep their times.
     */
    public static void shiftFightTimes(long shiftMillis) {
        // islandData is the handler GameMain keeps; its profile supplies the fights.
        ActionResultHandler handler = GameMain.getInstance().islandData;

        FightPVE[] pves = handler.getActivePves();
        for (int i = 0; i < pves.length; i++) {
            FightPVE pve = pves[i];
            if (pve.getStatus() != 3) {
                pve.setBegin(pve.getBegin() + shiftMillis);
                pve.setEnd(pve.getEnd() + shiftMillis);
            }
        }

        FightPVP[] pvps = handler.getPvpArray();
        for (int i = 0; i < pvps.length; i++) {
            FightPVP pvp = pvps[i];
            if (pvp.getStatus() != 3) {
                pvp.setBegin(pvp.getBegin() + shiftMillis);
                pvp.setEnd(pvp.getEnd() + shiftMillis);
            }
        }
    }

    /**
     * Restarts a PVE's timer from now using its NPC group's spend time in seconds: status 2 sets
     * the end, status 1 the begin. A spend time of 300 gives now plus 300000 ms. Other statuses
     * are left alone, and a missing group or any other error is swallowed.
     */
    private static void scheduleFightTimes(FightPVE pve) {
        if (!fightTimesEnabled) {
            return;
        }

        try {
            int cdStatus = pve.getStatus();
            NPCGroup group = (NPCGroup) getItemSpec2(pve.getNpcGroupId());
            long cdDuration = group.getSpendTime() * 1000L;

            switch (cdStatus) {
                case PHASE_TWO:
                    pve.setEnd(cdDuration + GameMain.currentServerTime());
                    break;
                case 1:
                    pve.setBegin(cdDuration + GameMain.currentServerTime());
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bubble sort, newest first by GameDialogs.getFightBegin: each pass carries the latest begin
     * toward the front. Swaps happen only on a strict difference, so equal begin times keep their
     * order. A null list is ignored.
     */
    private void sortOwnedItemsByTime(ArrayList itemList) {
        if (itemList == null) {
            return;
        }

        for (int i = 0; i < itemList.size() - 1; i++) {
            for (int j = itemList.size() - 1; j > i; j--) {
                OwnedItem currentItem = (OwnedItem) itemList.get(j);
                OwnedItem precedingItem = (OwnedItem) itemList.get(j - 1);
                long currentBegin = GameDialogs.getFightBegin(currentItem);
                long precedingBegin = GameDialogs.getFightBegin(precedingItem);

                if (precedingBegin < currentBegin) {
                    OwnedItem temp = (OwnedItem) itemList.get(j);
                    itemList.set(j, itemList.get(j - 1));
                    itemList.set(j - 1, temp);
                }
            }
        }
    }

    /**
     * Returns the fight notices aimed at the player that are under one hour old and not covered by
     * a type-4 PVP against the same target that is in progress now. GameDialogs supplies the
     * notices already sorted and that order is kept.
     */
    private FightNotice[] findUnnotifiedNotices(FightPVP[] pvps) {
        FightNotice[] allNotices = GameDialogs.getSortedFightNotices();
        List results = new ArrayList();

        for (int i = 0; i < allNotices.length; i++) {
            FightNotice notice = allNotices[i];
            if (notice.getIsSponsor()) {
                continue;
            }

            // 3600000 ms puts the cutoff one hour after the notice time.
            long effectiveTime = notice.getNoticeTime() + 3600000L;
            if (GameMain.currentServerTime() >= effectiveTime) {
                continue;
            }

            boolean standalone = true;

            for (int j = 0; j < pvps.length; j++) {
                FightPVP pvp = pvps[j];

                boolean matchingTarget = pvp.getTargetUserId().equals(notice.getTargetUid());

                // A notice is covered only by a PVP with the same target id, type 4, and the
                // server time strictly between its begin and end.
                if (matchingTarget && pvp.getTypeId() == 4
                        && GameMain.currentServerTime() > pvp.getBegin()
                        && GameMain.currentServerTime() < pvp.getEnd()) {
                    standalone = false;
                    break;
                }
            }

            if (standalone) {
                results.add(notice);
            }
        }

        FightNotice[] uniqueNotices = new FightNotice[results.size()];
        results.toArray(uniqueNotices);
        return uniqueNotices;
    }

    /**
     * Returns cachedInstance as it stands, which is null until something assigns it.
     */
    public static ActionResultHandler getInstance() {
        return cachedInstance;
    }

    /**
     * Lazily creates the shared handler bound to GameMain.currentUser. getInstance returns
     * cachedInstance instead, which this method never sets.
     */
    public static ActionResultHandler ensureInstance() {
        // The profile is bound once; a later change of GameMain.currentUser is not seen until
        // resetInstance clears the handler and this runs again.
        if (instance == null) {
            instance = new ActionResultHandler();
            GameMain.getInstance();
            instance.profile = GameMain.currentUser;
        }

        return instance;
    }

    /**
     * Leaves profile null; ensureInstance is the path in this class that binds it.
     */
    public ActionResultHandler() {
    }

    /**
     * Applies one action result. With a user object present, the profile is re-parsed and level
     * changes are saved and tracked; then ranking data is filed and item changes are applied as
     * added, then updated, then removed, so an item added and removed in one result ends up
     * absent. The payload must not be null, because the items lookup dereferences it. The result
     * is the last non-null value handleItemData gave in the update pass.
     */
    public OwnedItem handleActionResult(DorraNoEvent event, int actionType) {
        AsObject data = (AsObject) ((ActionEvent) event).getData();
        if (data != null && data.getProperty("user") != null) {
            AsObject userData = (AsObject) data.getProperty("user");

            int oldLevel = profile.getLevel();
            int oldIslandLevel = profile.getIslandLevel();
            // The resource coordinates are copied before parsing because parseFromObject
            // overwrites the profile; comparing afterwards detects a change and refreshes the
            // level rewards.
            String[] oldXY = TextUtil.copyArray(profile.getResXY());

            profile.parseFromObject(userData, null);

            if (!TextUtil.arraysEqual(oldXY, profile.getResXY())) {
                System.out.println("玩家资源岛屿发生变化，偶也");
                refreshState();
            }

            // 检查升级
            int newLevel = profile.getLevel();
            int newIslandLevel = profile.getIslandLevel();

            // Saves when either the player level or the island level rose; unchanged or lower
            // levels save nothing.
            if (newLevel > oldLevel || newIslandLevel > oldIslandLevel) {
                System.out.println("升级了，fuckhandleActionResulthandleActionResulthandleActionResulthandleActionResulthandleActionResult");
                GameMain.saveSlot(newLevel, newIslandLevel);
            }

            // Tutorial analytics cover player levels up to 10 and island level 2. For an old level
            // of 3 to 9, each newly reached level s up to 10 reports step s − 2: old 4 and new 7
            // report steps 3, 4 and 5. A jump past 10 reports only up to step 8.
            int maxAnalyticsStep = 10;
            int maxIslandLevel = 2;
            int savedLevel = Math.min(maxAnalyticsStep, newLevel);
            int savedIslandLevel = Math.min(maxIslandLevel, newIslandLevel);
            if (oldLevel >= 3 && oldLevel < maxAnalyticsStep && savedLevel > oldLevel) {
                for (int s = oldLevel + 1; s <= savedLevel; ++s) {
                    AnalyticsTracker.trackTutorialStep(s - 2);
                }
            }

            // Step 9 fires when the second of the two goals is reached: level 10 with the island
            // already at 2 or more, island level 2 with the player already at 10 or more, or both
            // within the same result.
            if (savedLevel > oldLevel && savedLevel == maxAnalyticsStep && oldIslandLevel >= 2) {
                AnalyticsTracker.trackTutorialStep(9);
            } else if (savedIslandLevel > oldIslandLevel && savedIslandLevel == maxIslandLevel && oldLevel >= maxAnalyticsStep) {
                AnalyticsTracker.trackTutorialStep(9);
            } else if (savedLevel > oldLevel && savedLevel == maxAnalyticsStep && savedIslandLevel > oldIslandLevel && savedIslandLevel == maxIslandLevel) {
                AnalyticsTracker.trackTutorialStep(9);
            }
        }

        // 排行榜
        handleRankingObject(data);

        OwnedItem itemModifiedRes = null;
        AsObject itemStatus = (AsObject) data.getProperty("items");

        // Without an items object the result carries no item changes, so null is returned after
        // the profile and ranking steps.
        if (itemStatus == null) {
            return null;
        }

        ArrayList addedItems = (ArrayList) itemStatus.getProperty("added");

        if (addedItems != null) {
            for (int i = 0; i < addedItems.size(); i++) {
                AsObject addedItemData = (AsObject) addedItems.get(i);

                // Added buildings are returned by handleItemData, but that value is not kept here.
                handleItemData(addedItemData, 0);
            }
        }

        ArrayList updatedItems = (ArrayList) itemStatus.getProperty("updated");

        if (updatedItems != null) {
            System.out.println("update");

            for (int i = 0; i < updatedItems.size(); i++) {
                OwnedItem resource = handleItemData((AsObject) updatedItems.get(i), 1);

                if (resource != null) {
                    itemModifiedRes = resource;
                }
            }
        }

        ArrayList removedItems = (ArrayList) itemStatus.getProperty("removed");

        if (removedItems != null) {
            System.out.println("remove");

            for (int i = 0; i < removedItems.size(); i++) {
                handleItemData((AsObject) removedItems.get(i), 2);
            }
        }

        return itemModifiedRes;
    }

    // status：0 新增，1 更新，2 删除；只有建筑会作为结果返回
    public OwnedItem handleItemData(AsObject itemData, int status) {
        // className must be present, or this throws. A missing uid is only logged and the handlers
        // receive null; add paths do not use it, but update and remove look entries up by it.
        String className = itemData.getProperty("className").toString();
        String uid = null;

        try {
            Object uidProp = itemData.getProperty("uid");
            uid = uidProp.toString();
        } catch (Exception e) {
            Log.d("action", "handleAllKindOfAsObject itemData parse uid error");
        }

        PlayerBuilding ownedBuilding = null;

        // Dispatch is by exact className and unmatched names are ignored. Notice, Area and
        // ShopItem ignore status, and PlatformUserInfo is only parsed and printed.
        if (className.equals("PlayerBuilding")) {
            ownedBuilding = handlePlayerBuilding(itemData, uid, status);
        } else if (className.equals("PlayerIsland")) {
            handlePlayerIsland(itemData, uid, status);
        } else if (className.equals("PlayerHero")) {
            handlePlayerHero(itemData, uid, status);
        } else if (className.equals("TavernHero")) {
            handleTavernHero(itemData, uid, status);
        } else if (className.equals("PlayerItem")) {
            handlePlayerItem(itemData, uid, status);
        } else if (className.equals("PlayerTask")) {
            handlePlayerTask(itemData, uid, status);
        } else if (className.equals("PlayerSoldier")) {
            handlePlayerSoldier(itemData, uid, status);
        } else if (className.equals("FightPVE")) {
            handleFightPVE(itemData, uid, status);
        } else if (className.equals("FightPVP")) {
            handleFightPVP(itemData, uid, status);
        } else if (className.equals("Friend")) {
            handleFriend(itemData, uid, status);
        } else if (className.equals("PlayerMail")) {
            handlePlayerMail(itemData, uid, status);
        } else if (className.equals("PlayerMessage")) {
            handlePlayerMessage(itemData, uid, status);
        } else if (className.equals("Notice")) {
            handleNotice(itemData);
        } else if (className.equals("PlayerBuff")) {
            handlePlayerBuff(itemData, uid, status);
        } else if (className.equals(FightNotice.class.getSimpleName())) {
            handleFightNotice(itemData, uid, status);
        } else if (className.equals(PlatformFriend.class.getSimpleName())) {
            handlePlatformFriend(itemData, uid, status);
        } else if (className.equals(PlatformUserInfo.class.getSimpleName())) {
            PlatformUserInfo info = new PlatformUserInfo(null);
            info.parseFromObject(itemData, null);
            System.out.println(info);
        } else if (className.equals("Area")) {
            addWorldMapArea(itemData);
        } else if (className.equals(ActivityPrize.class.getSimpleName())) {
            handleActivityPrize(itemData, uid, status);
        } else if (className.equals(ShopItem.class.getSimpleName())) {
            addShopItem(itemData);
        }

        return ownedBuilding;
    }

    /**
     * Same pattern as the other profile handlers: status 0 parses a new entry and adds it, 1
     * re-parses the entry with that uid, which must exist, and 2 removes it and returns null; any
     * other status returns null.
     */
    private TavernHero handleTavernHero(AsObject itemData, String uid, int status) {
        TavernHero tavernHero;

        switch (status) {
            case 0:
                tavernHero = new TavernHero(null);
                tavernHero.parseFromObject(itemData, null);
                profile.tavernHeros.addItem(tavernHero);
                break;
            case 1:
                tavernHero = (TavernHero) profile.tavernHeros.getItemByUID(uid);
                tavernHero.parseFromObject(itemData, null);
                break;
            case 2:
                tavernHero = (TavernHero) profile.tavernHeros.getItemByUID(uid);
                profile.tavernHeros.removeItem(tavernHero);
                tavernHero = null;
                break;
            default:
                tavernHero = null;
                break;
        }

        return tavernHero;
    }

    /**
     * Each Area is parsed and handed to the menu scene, so GameMain.menuScene must be set.
     */
    private void addWorldMapArea(AsObject itemData) {
        WorldMapArea area = new WorldMapArea(null);
        area.parseFromObject(itemData, null);
        GameMain.menuScene.addArea(area);
    }

    /**
     * Updates the notice list by uid. An existing notice is replaced unless the new version has
     * type 1; that case, like an unknown uid, falls through and is appended as a new entry. A
     * replaced notice is shown at once for five seconds if none is showing, otherwise marked due
     * now; appended ones go through WorldMap2.addNotice. The uid property must be present.
     */
    private void handleNotice(AsObject itemData) {
        String uid = itemData.getProperty("uid").toString();
        boolean noticeExists = false;
        Notice modifiedNotice = null;

        for (int i = 0; i < notices.size(); i++) {
            Notice notice = (Notice) notices.get(i);

            if (notice.getUid().equals(uid)) {
                Notice updatedNotice = buildNotice(itemData);
                if (updatedNotice.getTypeId() != 1) {
                    notices.set(i, updatedNotice);
                    modifiedNotice = (Notice) notices.get(i);
                    noticeExists = true;
                }
                break;
            }
        }

        if (!noticeExists) {
            Notice newNotice = buildNotice(itemData);
            notices.add(newNotice);
            modifiedNotice = newNotice;
        }

        if (noticeExists) {
            if (!WorldMap2.noticeShowing) {
                WorldMap2.messageNeedsReset = true;
                WorldMap2.noticeShowing = true;
                WorldMap2.currentNotice = modifiedNotice;
                WorldMap2.noticeEndTime = System.currentTimeMillis() + 5000;
            } else {
                modifiedNotice.nextShowTime = System.currentTimeMillis();
            }
        } else {
            WorldMap2.addNotice(modifiedNotice);
        }

        // 移除即将过期的非聊天公告
        for (int i = notices.size() - 1; i >= 0; i--) {
            // The window is 20000 ms of server time, and walking from the end keeps the remaining
            // indices valid while entries are removed.
            if (((Notice) notices.get(i)).getEndDate() < GameMain.currentServerTime() + 20000 && ((Notice) notices.get(i)).getTypeId() != 1) {
                notices.remove(i);
            }
        }
    }

    /**
     * Parses a Notice and rewrites its content by type: type 1 prefixes the sender in brackets and
     * decodes the text, while types 10, 11 and 12 build a sentence from '@' fields 1 to 4. Any
     * failure leaves the content as parsed, and null data gives null.
     */
    private Notice buildNotice(AsObject itemData) {
        Notice notice = null;

        if (itemData != null) {
            notice = new Notice(null);
            notice.parseFromObject(itemData, null);

            try {
                switch (notice.getTypeId()) {
                    case 1:
                        notice.setContent("[" + notice.getSenderName() + "]" + StringUtil.fromUnicodeChars(notice.getContent()));
                        break;
                    case 10:
                        String[] parts = notice.getContent().split("\\@");
                        notice.setContent("恭喜" + parts[1] + "幽灵船过" + parts[2] + "层，他的英勇无人可及。");
                        break;
                    case 11:
                        parts = notice.getContent().split("\\@");
                        notice.setContent("恭喜" + parts[1] + "岛主等级达到" + parts[2] + "，他的名字将被铭记。");
                        break;
                    case 12:
                        parts = notice.getContent().split("\\@");
                        // Type 12: field 2 is an NPC group id, field 3 an item id and field 4 the
                        // count; an unknown id ends the rewrite with the raw content.
                        NPCGroup group = (NPCGroup) getItemSpec2(parts[2]);
                        String npcGroupName = group.getName();
                        Item item = (Item) getItemSpec2(parts[3]);
                        String itName = item.getName();
                        String count = parts[4];
                        notice.setContent("恭喜" + parts[1] + "挑战" + npcGroupName + "胜利，获得" + itName + count + "个。");
                }
            } catch (NullPointerException e) {
            } catch (ArrayIndexOutOfBoundsException e) {
            } catch (Exception e) {
            }
        } else {
            notice = null;
        }

        return notice;
    }

    /**
     * Unlike most handlers, an update for an unknown uid returns null instead of throwing.
     */
    private PlayerHero handlePlayerHero(AsObject itemData, String uid, int status) {
        PlayerHero playerHero;

        switch (status) {
            case 0:
                playerHero = new PlayerHero(null);
                playerHero.parseFromObject(itemData, null);
                profile.playerHeros.addItem(playerHero);
                break;
            case 1:
                playerHero = (PlayerHero) profile.playerHeros.getItemByUID(uid);

                if (playerHero != null) {
                    playerHero.parseFromObject(itemData, null);
                } else {
                    playerHero = null;
                }

                break;
            case 2:
                playerHero = (PlayerHero) profile.playerHeros.getItemByUID(uid);


                profile.playerHeros.removeItem(playerHero);
                playerHero = null;
                break;
            default:
                playerHero = null;
                break;
        }

        return playerHero;
    }

    /**
     * Level rewards are refreshed only when the menu scene exists.
     */
    public static void refreshState() {
        if (GameMain.menuScene != null) {
            GameMain.menuScene.updateLevelRewards();
        }
    }

    /**
     * findSoldierByCareer reads this collection; updates and removals need the uid to exist.
     */
    private PlayerSoldier handlePlayerSoldier(AsObject itemData, String uid, int status) {
        PlayerSoldier playerSoldier;

        switch (status) {
            case 0:
                playerSoldier = new PlayerSoldier(null);
                playerSoldier.parseFromObject(itemData, null);
                profile.playerSoldiers.addItem(playerSoldier);
                break;
            case 1:
                playerSoldier = (PlayerSoldier) profile.playerSoldiers.getItemByUID(uid);
                playerSoldier.parseFromObject(itemData, null);
                break;
            case 2:
                playerSoldier = (PlayerSoldier) profile.playerSoldiers.getItemByUID(uid);
                profile.playerSoldiers.removeItem(playerSoldier);
                playerSoldier = null;
                break;
            default:
                playerSoldier = null;
                break;
        }

        return playerSoldier;
    }

    /**
     * Status 0 creates the building with a default spec id before parsing, adds it, re-places the
     * scene's buildings and records it in BuildingBuildAction.newPlayBuilding. Only that add path
     * returns the building; update and remove return null, and an update needs the uid to exist.
     */
    private PlayerBuilding handlePlayerBuilding(AsObject itemData, String uid, int status) {
        PlayerBuilding playerBuilding;

        switch (status) {
            case 0:
                playerBuilding = new PlayerBuilding("Building-11");
                playerBuilding.parseFromObject(itemData, null);
                profile.playerBuildings.addItem(playerBuilding);
                if (GameMain.currentScene != null) {
                    GameMain.currentScene.placeInitialBuildings();
                }
                BuildingBuildAction.newPlayBuilding = playerBuilding;
                break;
            case 1:
                playerBuilding = (PlayerBuilding) profile.playerBuildings.getItemByUID(uid);
                playerBuilding.parseFromObject(itemData, null);
                playerBuilding = null;
                break;
            case 2:
                playerBuilding = (PlayerBuilding) profile.playerBuildings.getItemByUID(uid);
                profile.playerBuildings.removeItem(playerBuilding);
                playerBuilding = null;
                break;
            default:
                playerBuilding = null;
                break;
        }

        return playerBuilding;
    }

    /**
     * hasIslandOfLevel, getIslandOf and findIslandBuilding read this collection.
     */
    private PlayerIsland handlePlayerIsland(AsObject itemData, String uid, int status) {
        PlayerIsland playerIsland;

        switch (status) {
            case 0:
                playerIsland = new PlayerIsland(null);
                playerIsland.parseFromObject(itemData, null);
                profile.playerIslands.addItem(playerIsland);
                break;
            case 1:
                playerIsland = (PlayerIsland) profile.playerIslands.getItemByUID(uid);
                playerIsland.parseFromObject(itemData, null);
                break;
            case 2:
                playerIsland = (PlayerIsland) profile.playerIslands.getItemByUID(uid);
                profile.playerIslands.removeItem(playerIsland);
                playerIsland = null;
                break;
            default:
                playerIsland = null;
                break;
        }

        return playerIsland;
    }

    /**
     * Inventory entries changed here are what countOwnedItems and the bag checks count.
     */
    private PlayerItem handlePlayerItem(AsObject itemData, String uid, int status) {
        PlayerItem playerItem;

        switch (status) {
            case 0:
                playerItem = new PlayerItem(null);
                playerItem.parseFromObject(itemData, null);
                profile.playerItems.addItem(playerItem);
                break;
            case 1:
                playerItem = (PlayerItem) profile.playerItems.getItemByUID(uid);
                playerItem.parseFromObject(itemData, null);
                break;
            case 2:
                playerItem = (PlayerItem) profile.playerItems.getItemByUID(uid);
                profile.playerItems.removeItem(playerItem);
                playerItem = null;
                break;
            default:
                playerItem = null;
                break;
        }

        return playerItem;
    }

    /**
     * Shows a report for a PVE or PVP only when a scene exists and is marked dirty, login has
     * finished and item loading is idle. Fight type 1 uses the ship report, 2 and 5 the NPC report
     * and 3 the PVP report; other types and blank reports show nothing.
     */
    private void reportFightResult(OwnedItem reportItem) {
        String report = "";
        FightPVP fightPVP = null;
        FightPVE fightPve = null;
        int fightType = 0;

        if (reportItem != null) {
            if ((reportItem instanceof FightPVE) || (reportItem instanceof FightPVP)) {
                if (GameMain.currentScene != null && GameMain.currentScene.sceneDirty && GameMain.loginOk && !ItemsLoader.loading) {
                    if (reportItem instanceof FightPVE) {
                        fightPve = (FightPVE) reportItem;
                        fightType = fightPve.getTypeId();
                    } else if (reportItem instanceof FightPVP) {
                        fightPVP = (FightPVP) reportItem;
                        fightType = fightPVP.getTypeId();
                    }

                    switch (fightType) {
                        case 1:
                            report = buildShipReport(fightPve);
                            break;
                        case 2:
                        case 5:
                            report = buildPveReport(fightPve);
                            break;
                        case 3:
                            report = buildPvpReport(fightPVP);
                            break;
                    }

                    if (!StringUtil.isBlank(report)) {
                        GameDialogs.setMessage(report, 5);
                        fightReportShown = true;
                    }
                }
            }
        }
    }

    /**
     * An add for a uid already present is handled as an update, so repeated adds do not create
     * duplicates.
     */
    private PlatformFriend handlePlatformFriend(AsObject itemData, String uid, int status) {
        PlatformFriend ownedItem = null;

        if (status == 0 && profile.platformFriends.getItemByUID(uid) != null) {
            status = 1;
        }

        switch (status) {
            case 0:
                ownedItem = new PlatformFriend(null);
                ownedItem.parseFromObject(itemData, null);
                profile.platformFriends.addItem(ownedItem);
                break;
            case 1:
                ownedItem = (PlatformFriend) profile.platformFriends.getItemByUID(uid);
                ownedItem.parseFromObject(itemData, null);
                break;
            case 2:
                ownedItem = (PlatformFriend) profile.platformFriends.getItemByUID(uid);
                profile.platformFriends.removeItem(ownedItem);
                ownedItem = null;
                break;
            default:
                ownedItem = null;
                break;
        }

        return ownedItem;
    }

    /**
     * New fights may have their timers restarted before being added, while updates restart them
     * only when the status changed. Every result, including null after a removal, goes to
     * reportFightResult, which ignores null.
     */
    private FightPVE handleFightPVE(AsObject itemData, String uid, int status) {
        FightPVE pve;

        switch (status) {
            case 0:
                pve = new FightPVE(null);
                pve.parseFromObject(itemData, null);
                if (fightTimesEnabled) {
                    scheduleFightTimes(pve);
                }

                profile.fightPVEs.addItem(pve);
                break;
            case 1:
                pve = (FightPVE) profile.fightPVEs.getItemByUID(uid);
                int oldStatus = pve.getStatus();
                pve.parseFromObject(itemData, null);

                int newStatus = pve.getStatus();

                if (fightTimesEnabled && oldStatus != newStatus) {
                    scheduleFightTimes(pve);
                }
                break;
            case 2:
                pve = (FightPVE) profile.fightPVEs.getItemByUID(uid);
                profile.fightPVEs.removeItem(pve);
                pve = null;
                break;
            default:
                pve = null;
                break;
        }

        reportFightResult(pve);
        return pve;
    }

    /**
     * Same duplicate-add handling as platform friends; the result then goes to reportFightResult.
     */
    private FightPVP handleFightPVP(AsObject itemData, String uid, int status) {
        FightPVP pvp = null;

        if (status == 0 && profile.fightPVPs.getItemByUID(uid) != null) {
            status = 1;
        }

        switch (status) {
            case 0:
                pvp = new FightPVP(null);
                pvp.parseFromObject(itemData, null);
                profile.fightPVPs.addItem(pvp);
                break;
            case 1:
                pvp = (FightPVP) profile.fightPVPs.getItemByUID(uid);
                pvp.parseFromObject(itemData, null);
                break;
            case 2:
                pvp = (FightPVP) profile.fightPVPs.getItemByUID(uid);
                profile.fightPVPs.removeItem(pvp);
                pvp = null;
                break;
            default:
                pvp = null;
                break;
        }

        reportFightResult(pvp);
        return pvp;
    }

    /**
     * Same duplicate-add handling; fight notices are not reported.
     */
    private FightNotice handleFightNotice(AsObject itemData, String uid, int status) {
        FightNotice notice = null;

        if (status == 0 && profile.fightNotices.getItemByUID(uid) != null) {
            status = 1;
        }

        switch (status) {
            case 0:
                notice = new FightNotice(null);
                notice.parseFromObject(itemData, null);
                profile.fightNotices.addItem(notice);
                break;
            case 1:
                notice = (FightNotice) profile.fightNotices.getItemByUID(uid);
                notice.parseFromObject(itemData, null);
                break;
            case 2:
                notice = (FightNotice) profile.fightNotices.getItemByUID(uid);
                profile.fightNotices.removeItem(notice);
                notice = null;
                break;
            default:
                notice = null;
                break;
        }

        return notice;
    }

    /**
     * isFriendName, getFriends and findFriendIndex read this collection; an update for an unknown
     * uid throws.
     */
    private Friend handleFriend(AsObject itemData, String uid, int status) {
        Friend friend;

        switch (status) {
            case 0:
                friend = new Friend(null);
                friend.parseFromObject(itemData, null);
                profile.friends.addItem(friend);
                break;
            case 1:
                friend = (Friend) profile.friends.getItemByUID(uid);
                friend.parseFromObject(itemData, null);
                break;
            case 2:
                friend = (Friend) profile.friends.getItemByUID(uid);
                profile.friends.removeItem(friend);
                friend = null;
                break;
            default:
                friend = null;
                break;
        }

        return friend;
    }

    /**
     * Every change refreshes the scene's fight message, so GameMain.currentScene must not be null
     * here; a new mail also shows its popup when the scene is dirty.
     */
    private PlayerMail handlePlayerMail(AsObject itemData, String uid, int status) {
        PlayerMail mail;

        switch (status) {
            case 0:
                mail = new PlayerMail(null);
                mail.parseFromObject(itemData, null);

                profile.playerMails.addItem(mail);

                if (GameMain.currentScene.sceneDirty) {
                    applyMailEffect(mail);
                }

                GameMain.currentScene.updateFightMsg();
                break;
            case 1:
                mail = (PlayerMail) profile.playerMails.getItemByUID(uid);
                mail.parseFromObject(itemData, null);
                GameMain.currentScene.updateFightMsg();
                break;
            case 2:
                mail = (PlayerMail) profile.playerMails.getItemByUID(uid);
                profile.playerMails.removeItem(mail);
                GameMain.currentScene.updateFightMsg();

                mail = null;
                break;
            default:
                mail = null;
                break;
        }

        return mail;
    }

    /**
     * Status 1 looks up the spec before parsing, so it is the spec of the old item id. A type-1
     * task moving from status 1 to 2 shows a completion message, and task Task-1-303 reaching
     * status 3 reports tutorial step 1. Every path refreshes the active task flag.
     */
    private PlayerTask handlePlayerTask(AsObject itemData, String uid, int status) {
        PlayerTask task;

        switch (status) {
            case 0:
                task = new PlayerTask(null);
                task.parseFromObject(itemData, null);
                profile.playerTasks.addItem(task);
                GameDialogs.updateActiveTaskFlag();
                break;
            case 1:
                task = (PlayerTask) profile.playerTasks.getItemByUID(uid);
                Task taskSpec = (Task) getItemSpec2(task.getItemId());

                int oldStatus = task.getStatus();
                task.parseFromObject(itemData, null);

                int newStatus = task.getStatus();

                if (taskSpec.getTaskTypeId() == 1 && oldStatus == 1 && newStatus == 2) {
                    WorldMap2.showMessage("任务 " + taskSpec.getName() + " 完成");
                }
                if (task.getItemId().equals("Task-1-303") && newStatus == 3) {
                    AnalyticsTracker.trackTutorialStep(1);
                }
                GameDialogs.updateActiveTaskFlag();
                break;
            case 2:
                task = (PlayerTask) profile.playerTasks.getItemByUID(uid);
                profile.playerTasks.removeItem(task);
                GameDialogs.updateActiveTaskFlag();
                task = null;
                break;
            default:
                GameDialogs.updateActiveTaskFlag();
                task = null;
                break;
        }

        return task;
    }

    /**
     * Only a new message is applied; updates and removals change the list silently.
     */
    private PlayerMessage handlePlayerMessage(AsObject itemData, String uid, int status) {
        PlayerMessage message;

        switch (status) {
            case 0:
                message = new PlayerMessage(null);
                message.parseFromObject(itemData, null);
                profile.playerMessages.addItem(message);
                applyMessage(message);
                break;
            case 1:
                message = (PlayerMessage) profile.playerMessages.getItemByUID(uid);
                message.parseFromObject(itemData, null);
                break;
            case 2:
                message = (PlayerMessage) profile.playerMessages.getItemByUID(uid);
                profile.playerMessages.removeItem(message);
                message = null;
                break;
            default:
                message = null;
                break;
        }

        return message;
    }

    /**
     * Applies a player message by type. Types 2 and 7 carry "kind@amount" entries separated by
     * '|', each shown and queued with the total entry count; type 3 records a stealer on
     * buildings, type 4 sets a building's upgrade finish time, and type 5 shows item gains. Blank
     * messages and other types do nothing. Numbers are parsed with no guard, so a malformed amount
     * throws.
     */
    public void applyMessage(PlayerMessage message) {
        int typeId = message.getTypeId();
        String msg = message.getMsg();

        if (!StringUtil.isBlank(msg)) {
            switch (typeId) {
                case 2:
                    if (msg != null && msg.length() > 0) {
                        String[] entries = msg.split("\\|");
                        // count is the total entry count, blank entries included, and is passed
                        // along with each queued resource.
                        int count = entries.length;

                        for (int i = 0; i < entries.length; i++) {
                            if (entries[i] != null && entries[i].length() > 0) {
                                String[] pair = entries[i].split("@");

                                if (pair.length > 1) {
                                    int kind = Integer.parseInt(pair[0]);
                                    int amount = Integer.parseInt(pair[1]);

                                    // Kinds 1, 2, 3, 4 and 9 queue into resource slots 4, 1, 2, 0
                                    // and 7: "1@500|2@300" queues 500 in slot 4 and 300 in slot 1,
                                    // each with count 2. Other kinds are skipped.
                                    switch (kind) {
                                        case 1:
                                            WorldMap2.showMessage("获得金币 " + amount);
                                            WorldMap2.queueResource(4, amount, count);
                                            break;
                                        case 2:
                                            WorldMap2.showMessage("获得木材 " + amount);
                                            WorldMap2.queueResource(1, amount, count);
                                            break;
                                        case 3:
                                            WorldMap2.showMessage("获得矿物 " + amount);
                                            WorldMap2.queueResource(2, amount, count);
                                            break;
                                        case 4:
                                            WorldMap2.showMessage("获得食物 " + amount);
                                            WorldMap2.queueResource(0, amount, count);
                                            break;
                                        case 9:
                                            WorldMap2.showMessage("所有英雄获得经验 " + amount);
                                            WorldMap2.queueResource(7, amount, count);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 3: {
                    // 格式：偷取者ID@偷取者名字|建筑UID@建筑UID...
                    String[] parts = msg.split("\\|");
                    String[] stealerInfo = parts[0].split("@");
                    String stealerId = stealerInfo[0];
                    String stealerName = stealerInfo[1];
                    String[] buildingUids = parts[1].split("@");

                    // Each listed building must exist. The stealer id is added only when absent,
                    // growing the array by one, so repeated thefts by the same player leave a
                    // single entry.
                    for (int i = 0; i < buildingUids.length; i++) {
                        PlayerBuilding building = (PlayerBuilding) profile.playerBuildings.getItemByUID(buildingUids[i]);
                        String[] stealers = building.getStealers();

                        if (stealers != null && stealers.length != 0) {
                            boolean known = false;

                            for (int j = 0; j < stealers.length; j++) {
                                if (stealerId.equals(stealers[j])) {
                                    known = true;
                                    break;
                                }
                            }

                            if (!known) {
                                String[] grown = new String[stealers.length + 1];
                                for (int j = 0; j < grown.length - 1; j++) {
                                    grown[j] = stealers[j];
                                }
                                grown[grown.length - 1] = stealerId;
                                building.setStealers(grown);
                            }
                        } else {
                            building.setStealers(new String[]{stealerId});
                        }
                    }

                    WorldMap2.showMessage(stealerName + " 偷取你的资源");
                    break;
                }
                case 4: {
                    // Type-4 content is helper name, building uid and new finish time separated by
                    // '@'; the building must exist in GameMain's profile.
                    String[] parts = msg.split("@");
                    PlayerBuilding building = (PlayerBuilding) GameMain.getInstance().userProfile.playerBuildings.getItemByUID(parts[1]);
                    building.setUpFinishTime(Long.parseLong(parts[2]));
                    Building buildingSpec = getBuildingSpec(building);
                    WorldMap2.showMessage(parts[0] + "加快了我的" + buildingSpec.getName() + "升级速度");
                    break;
                }
                case 5: {
                    String itemMsg = message.getMsg();

                    if (!StringUtil.isBlank(itemMsg)) {
                        String[] entries = itemMsg.split("\\|");

                        // Each type-5 entry must be "itemId@count"; an entry without a count
                        // throws.
                        for (int i = 0; i < entries.length; i++) {
                            String[] pair = entries[i].split("@");
                            WorldMap2.showItemGain(pair[0], Integer.parseInt(pair[1]));
                        }
                    }
                    break;
                }
                case 7:
                    if (msg != null && msg.length() > 0) {
                        String[] entries = msg.split("\\|");
                        int count = entries.length;

                        for (int i = 0; i < entries.length; i++) {
                            if (entries[i] != null && entries[i].length() > 0) {
                                String[] pair = entries[i].split("@");

                                if (pair.length > 1) {
                                    int kind = Integer.parseInt(pair[0]);
                                    int amount = Integer.parseInt(pair[1]);

                                    // Kinds are compared with BuildingType ordinals. Reordering
                                    // that enum changes how stored messages are read.
                                    if (kind == BuildingType.Gold.ordinal()) {
                                        WorldMap2.showMessage("获得金币 " + amount);
                                        WorldMap2.queueResource(4, amount, count);
                                    } else if (kind == BuildingType.Yuanbao.ordinal()) {
                                        WorldMap2.showMessage("获得元宝 " + amount);
                                        WorldMap2.queueResource(4, amount, count);
                                    } else if (kind == BuildingType.Coupon.ordinal()) {
                                        WorldMap2.showMessage("获得点券 " + amount);
                                        WorldMap2.queueResource(6, amount, count);
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * sumBuffEffect and getBuffDescription read these entries; expired buffs stay until a removal
     * arrives.
     */
    private PlayerBuff handlePlayerBuff(AsObject itemData, String uid, int status) {
        PlayerBuff buff;

        switch (status) {
            case 0:
                buff = new PlayerBuff(null);
                buff.parseFromObject(itemData, null);
                profile.playerBuffs.addItem(buff);
                break;
            case 1:
                buff = (PlayerBuff) profile.playerBuffs.getItemByUID(uid);
                buff.parseFromObject(itemData, null);
                break;
            case 2:
                buff = (PlayerBuff) profile.playerBuffs.getItemByUID(uid);
                profile.playerBuffs.removeItem(buff);
                buff = null;
                break;
            default:
                buff = null;
                break;
        }

        return buff;
    }

    /**
     * getActivityState reads these entries.
     */
    private ActivityPrize handleActivityPrize(AsObject itemData, String uid, int status) {
        ActivityPrize activityPrize;

        switch (status) {
            case 0:
                activityPrize = new ActivityPrize(null);
                activityPrize.parseFromObject(itemData, null);
                profile.activityPrizes.addItem(activityPrize);
                break;
            case 1:
                activityPrize = (ActivityPrize) profile.activityPrizes.getItemByUID(uid);
                activityPrize.parseFromObject(itemData, null);
                break;
            case 2:
                activityPrize = (ActivityPrize) profile.activityPrizes.getItemByUID(uid);
                profile.activityPrizes.removeItem(activityPrize);
                activityPrize = null;
                break;
            default:
                activityPrize = null;
                break;
        }

        return activityPrize;
    }

    /**
     * Every ShopItem is appended, so the same item sent twice appears twice.
     */
    private static void addShopItem(AsObject itemData) {
        ShopItem item = new ShopItem(null);
        item.parseFromObject(itemData, null);
        shopItems.add(item);
    }

    /**
     * The spec is found through GameMain's handler; an unknown spec gives null.
     */
    public static String getItemIdOf(PlayerItem item) {
        Item itemSpec = GameMain.getInstance().islandData.getItemSpecOf(item);
        return (itemSpec != null) ? itemSpec.getId() : null;
    }

    /**
     * Builds a type-2 message in the "code@value|…" form applyMessage reads: codes {1,2} with
     * values {500,300} give "1@500|2@300". codes needs at least as many entries as values.
     */
    public static PlayerMessage buildMessageFromIntPairs(int[] codes, int[] values) {
        PlayerMessage message = new PlayerMessage(null);
        message.setTypeId(2);
        String content = "";

        for (int i = 0; i < values.length; i++) {
            content += codes[i] + "@" + values[i];
            if (i != values.length - 1) {
                content += "|";
            }
        }

        message.setMsg(content);
        return message;
    }

    /**
     * Same construction for type 5, the item-gain form where each key is an item id.
     */
    public static PlayerMessage buildMessageFromStringInts(String[] keys, int[] values) {
        PlayerMessage message = new PlayerMessage(null);
        message.setTypeId(5);
        String content = "";

        for (int i = 0; i < values.length; i++) {
            content += keys[i] + "@" + values[i];
            if (i != values.length - 1) {
                content += "|";
            }
        }

        message.setMsg(content);
        return message;
    }

    /**
     * The next ensureInstance builds a fresh handler and binds the current profile.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Draws maxCount distinct questions from the "Question" group by rejection: a duplicate,
     * compared with equals, is cleared and its index drawn again. maxCount must not exceed the
     * number of distinct questions the draw can reach, or the loop never ends.
     */
    public static Question[] pickRandomQuestions(int maxCount) {
        ItemSpecManager manager = ItemSpecManager.getInstance();
        ArrayList questionPool = manager.getItemsInGroup("Question");
        Question[] selected = new Question[maxCount];

        for (int i = 0; i < maxCount; i++) {
            selected[i] = (Question) questionPool.get(MathUtil.randomIndex(questionPool.size() - 1));

            for (int j = 0; j < i; j++) {
                if (selected[j].equals(selected[i])) {
                    selected[i] = null;
                    i--;
                    break;
                }
            }
        }

        return selected;
    }

    /**
     * Draws from the "DragonDialog" group until the id differs from current; a null current
     * accepts the first draw. The pool must hold a question with another id, or the loop never
     * ends.
     */
    public static Question pickDifferentQuestion(Question current) {
        ItemSpecManager manager = ItemSpecManager.getInstance();
        ArrayList questionPool = manager.getItemsInGroup("DragonDialog");
        Question pick;

        do {
            pick = (Question) questionPool.get(MathUtil.randomIndex(questionPool.size() - 1));
        } while (current != null && pick.getId().equals(current.getId()));

        return pick;
    }

    /**
     * One lord level per five player levels plus one, capped at UnitText.maxUnits: level 23 gives
     * 5.
     */
    public int getLordLevelCap() {
        int basedOnMainLevel = profile.getLevel() / 5 + 1;
        return Math.min(basedOnMainLevel, UnitText.maxUnits);
    }

    /**
     * An island's level is the second '-' field of its item id, so "Island-3" has level 3; an id
     * without that field throws.
     */
    public boolean hasIslandOfLevel(int level) {
        for (int i = 0; i < profile.playerIslands.size(); i++) {
            String[] parts = ((PlayerIsland) profile.playerIslands.getItemAt(i)).getItemId().split("-");
            if (Integer.parseInt(parts[1]) == level) {
                return true;
            }
        }

        return false;
    }

    public boolean isFriendName(String name) {
        for (int i = 0; i < GameMain.getInstance().userProfile.friends.size(); i++) {
            if (name.equals(((Friend) GameMain.getInstance().userProfile.friends.getItemAt(i)).getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Serves from the cache when present; on a miss it asks ItemSpecManager and caches only a
     * found spec, so unknown ids are asked again each time. itemId must not be null because
     * Hashtable rejects null keys.
     */
    public static ItemSpec getItemSpec2(String itemId) {
        ItemSpec spec;

        if (specCache.containsKey(itemId)) {
            spec = (ItemSpec) specCache.get(itemId);
        } else {
            spec = ItemSpecManager.getInstance().getItem(itemId);
            if (spec != null) {
                specCache.put(itemId, spec);
            }
        }

        return spec;
    }

    /**
     * A hero counts as in the PVE only while isPveActive holds and its uid is in column 0 of some
     * hero row.
     */
    public static boolean isHeroInPve(PlayerHero hero) {
        if (isPveActive()) {
            FightPVE pve = getActivePveFight();
            String[][] teams = pve.getHeros();
            if (teams != null) {
                for (int i = 0; i < teams.length; i++) {
                    if (teams[i] != null && teams[i][0] != null && teams[i][0].equals(hero.getUid())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Busy means status 3 or a place in the active PVE team.
     */
    public static boolean isHeroBusy(PlayerHero hero) {
        return hero.getStatus() == 3 || isHeroInPve(hero);
    }

    /**
     * Types 1 to 3 have names; any other value gives an empty string.
     */
    public static String getHeroTypeName(int heroType) {
        String heroTypeName = "";
        switch (heroType) {
            case 1:
                heroTypeName = "骑士";
                break;
            case 2:
                heroTypeName = "弓箭手";
                break;
            case 3:
                heroTypeName = "火枪手";
        }

        return heroTypeName;
    }

    /**
     * Statuses 1 to 5 have names; anything else gives an empty string.
     */
    public static String getStatusName(int statusNum) {
        String statusName = "";
        switch (statusNum) {
            case 1:
                statusName = "未招募";
                break;
            case 2:
                statusName = "正常";
                break;
            case 3:
                statusName = "战斗";
                break;
            case 4:
                statusName = "已招募";
                break;
            case 5:
                statusName = "修炼";
                break;
            default:
                statusName = "";
        }

        return statusName;
    }

    /**
     * Races 1 to 3 have names; any other value gives an empty string.
     */
    public static String getRaceName(int raceNum) {
        String raceName = "";
        switch (raceNum) {
            case 1:
                raceName = "人类";
                break;
            case 3:
                raceName = "矮人";
                break;
            case 2:
                raceName = "精灵";
                break;
        }

        return raceName;
    }


    /**
     * Team power times a lord multiplier: 1 plus the lord's runtime power, capped at 2000, times
     * Sys.battleLordAddition. If that rate were 0.0005, power 500 would give 1.25; the product is
     * truncated to int.
     */
    public int calcTeamPower(boolean withLord, PlayerHero[] team) {
        float lordPercent = Sys.battleLordAddition;

        float effMultiplier = 1;
        if (withLord) {
            effMultiplier += Math.min(profile.getRuntimePower(), 2000) * lordPercent;
        }
        return (int) (sumHeroPower(team) * effMultiplier);
    }

    /**
     * Each tower layer adds Sys.battleTowerAddition of the team power, and the product is
     * truncated again.
     */
    public int calcTowerPower(boolean withLord, PlayerHero[] team, int layer) {
        return (int) ((1 + Sys.battleTowerAddition * layer) * calcTeamPower(withLord, team));
    }

    /**
     * Keeps the descending-level order of getHeroesSortedByLevel.
     */
    public PlayerHero[] getDefendingHeroes() {
        PlayerHero[] allHeroes = getHeroesSortedByLevel();
        Vector defenderVec = new Vector();

        for (PlayerHero hero : allHeroes) {
            if (hero.getIsDef()) {
                defenderVec.add(hero);
            }
        }

        PlayerHero[] defenders = new PlayerHero[defenderVec.size()];
        for (int i = 0; i < defenders.length; i++) {
            defenders[i] = (PlayerHero) defenderVec.elementAt(i);
        }

        return defenders;
    }

    public Friend[] getFriends() {
        ItemsCollection friends = profile.friends;
        Friend[] friendArr = new Friend[friends.size()];

        for (int i = 0; i < friendArr.length; i++) {
            friendArr[i] = (Friend) friends.getItemAt(i);
        }

        return friendArr;
    }

    // 第0行为合计，其余每行为 {已建数量, 上限}
    public int[][] getResourceBuildingCounts() {
        // Limits 24, 44 and 44 belong to building types 11, 12 and 13; other types are not
        // counted, and every building's spec must exist. The total row's limit adds only the first
        // two, 68. With three of type 11 and five of type 13 the rows are {8, 68}, {3, 24}, {0,
        // 44}, {5, 44}.
        int[] limits = {24, 44, 44};
        int[] counts = new int[limits.length];
        int[] typeIds = {11, 12, 13};
        ItemsCollection playerBuildings = profile.playerBuildings;

        for (int i = 0; i < playerBuildings.size(); i++) {
            int index = MathUtil.indexOf(typeIds,
                    ((Building) getItemSpec2(((PlayerBuilding) playerBuildings.getItemAt(i)).getItemId())).getBuildingTypeId());
            if (index >= 0) {
                counts[index]++;
            }
        }

        int[][] result = new int[limits.length + 1][2];
        for (int i = 1; i < result.length; i++) {
            result[i][0] = counts[i - 1];
            result[i][1] = limits[i - 1];
            result[0][0] += counts[i - 1];
        }
        result[0][1] = limits[1] + limits[0];
        return result;
    }

    /**
     * Clamps runtime power to 0–100 before scaling, unlike the 2000 cap in calcTeamPower.
     */
    public float getLordPowerRate() {
        return clampPowerPct(profile.getRuntimePower());
    }

    public String getLordPowerText() {
        return formatPercent(profile.getRuntimePower());
    }

    /**
     * Counts buildings in status 2 only.
     */
    public int countFinishedBuildings() {
        int count = 0;

        for (int i = 0; i < profile.playerBuildings.size(); i++) {
            PlayerBuilding building = (PlayerBuilding) profile.playerBuildings.getItemAt(i);

            if (building.getStatus() == 2) {
                count += 1;
            }
        }

        return count;
    }

    /**
     * The uid property must be present; the returned building is non-null only for an add.
     */
    public PlayerBuilding handleBuilding(AsObject itemData, int status) {
        String uid = itemData.getProperty("uid").toString();
        return handlePlayerBuilding(itemData, uid, status);
    }

    /**
     * Splits mails into personal ones (type 1) and the rest, then bubble-sorts newest send time
     * first; equal times keep their order.
     */
    public PlayerMail[] getSortedMails(boolean personal) {
        Vector mailVec = new Vector();
        for (int i = 0; i < profile.playerMails.size(); i++) {
            boolean isPersonal = ((PlayerMail) profile.playerMails.getItemAt(i)).getTypeId() == 1;
            if ((isPersonal && personal) || (!isPersonal && !personal)) {
                mailVec.add((PlayerMail) profile.playerMails.getItemAt(i));
            }
        }

        PlayerMail[] mails = new PlayerMail[mailVec.size()];
        for (int i = 0; i < mails.length; i++) {
            mails[i] = (PlayerMail) mailVec.elementAt(i);
        }

        for (int i = 0; i < mails.length - 1; i++) {
            for (int j = mails.length - 1; j > i; j--) {
                if (mails[j].getSendTime() > mails[j - 1].getSendTime()) {
                    PlayerMail temp = mails[j];
                    mails[j] = mails[j - 1];
                    mails[j - 1] = temp;
                }
            }
        }

        return mails;
    }

    /**
     * Null for a blank uid or when no owned island has it.
     */
    public Island getIslandSpec(String uid) {
        if (!StringUtil.isBlank(uid)) {
            for (int i = 0; i < profile.playerIslands.size(); i++) {
                PlayerIsland island = (PlayerIsland) profile.playerIslands.getItemAt(i);
                if (island.getUid().equals(uid)) {
                    return (Island) getItemSpec2(island.getItemId());
                }
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * Built once and cached: from the below-300 groups in id order it keeps those whose drop list
     * exists and has items, then sorts by the number after the nine-character "NPCGroup-" prefix.
     * Spec changes after the first call are not seen.
     */
    public NPCGroup[] getDropNpcGroups() {
        NPCGroup[] arr;

        if (dropNpcGroups != null) {
            arr = dropNpcGroups;
        } else {
            NPCGroup[] sortedGroups = (sortedNpcGroups == null) ? getSortedNpcGroups() : sortedNpcGroups;
            Vector dropGroups = new Vector();

            for (int i = 0; i < sortedGroups.length; i++) {
                NPCGroup group = sortedGroups[i];
                String dropListId = group.getDropListId();

                if (dropListId != null) {
                    DropList dropList = (DropList) getItemSpec2(dropListId);

                    if (dropList != null && dropList.getDropItems() != null && dropList.getDropItems().length > 0) {
                        dropGroups.add(group);
                    }
                }
            }

            dropNpcGroups = new NPCGroup[dropGroups.size()];
            for (int i = 0; i < dropNpcGroups.length; i++) {
                dropNpcGroups[i] = (NPCGroup) dropGroups.elementAt(i);
            }

            for (int i = 0; i < dropNpcGroups.length - 1; i++) {
                for (int j = dropNpcGroups.length - 1; j > i; j--) {
                    int currentId = Integer.parseInt(dropNpcGroups[j - 1].getId().substring(9));
                    int nextId = Integer.parseInt(dropNpcGroups[j].getId().substring(9));

                    if (nextId < currentId) {
                        NPCGroup temp = dropNpcGroups[j - 1];
                        dropNpcGroups[j - 1] = dropNpcGroups[j];
                        dropNpcGroups[j] = temp;
                    }
                }
            }

            dropGroups.removeAllElements();
            arr = dropNpcGroups;
        }

        return arr;
    }

    /**
     * One slot per equip uid; a uid not in the inventory leaves null in that slot, and a hero with
     * no equips gives an empty array.
     */
    public PlayerItem[] getEquippedItems(PlayerHero hero) {
        PlayerItem[] items = null;
        String[] equips = hero.getEquips();
        if (equips == null) {
            equips = new String[0];
        }

        items = new PlayerItem[equips.length];
        ItemsCollection equipments = profile.getPlayerItems();

        for (int i = 0; i < equips.length; i++) {
            items[i] = (PlayerItem) equipments.getItemByUID(equips[i]);
        }

        return items;
    }

    public boolean hasEquippedItem(PlayerHero hero) {
        PlayerItem[] items = getEquippedItems(hero);

        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A missing inlay list yields three empty slots, and an id whose spec is not an InlayItem
     * leaves null; null equipment gives null.
     */
    public InlayItem[] getInlays(PlayerItem equipment) {
        InlayItem[] inlays;

        if (equipment == null) {
            inlays = null;
        } else {
            String[] inlayIds = equipment.getItems();
            if (inlayIds == null) {
                inlayIds = new String[3];
            }

            inlays = new InlayItem[inlayIds.length];

            for (int i = 0; i < inlays.length; i++) {
                if (inlayIds[i] != null) {
                    ItemSpec spec = getItemSpec2(inlayIds[i]);

                    if (spec instanceof InlayItem) {
                        inlays[i] = (InlayItem) spec;
                    }
                }
            }
        }

        return inlays;
    }

    /**
     * One spec per prize row, taken from column 0; a null suit gives null.
     */
    public Item[] getPrizeItems(CollectSuit suit) {
        String[][] prize;
        Item[] items;
        if (suit == null) {
            items = null;
        } else {
            prize = suit.getPrize();
            items = new Item[prize.length];
            for (int i = 0; i < prize.length; i++) {
                items[i] = (Item) getItemSpec2(prize[i][0]);
            }
        }
        return items;
    }

    /**
     * A type-1 PVE is kept only while its status is neither 4 nor 5 and at least one hero row is
     * non-null; PVEs of every other type are kept.
     */
    public FightPVE[] getActivePves() {
        ItemsCollection pveSet = profile.fightPVEs;
        ArrayList unfinishedPves = new ArrayList();

        for (int i = 0; i < pveSet.size(); i++) {
            FightPVE pveItem = (FightPVE) pveSet.getItemAt(i);
            boolean isUnitsEmpty = false;

            if (pveItem.getTypeId() == 1) {
                if (pveItem.getStatus() != 5 && pveItem.getStatus() != 4) {
                    String[][] heroes = pveItem.getHeros();

                    isUnitsEmpty = true;

                    if ((heroes != null) && (heroes.length > 0)) {
                        for (int j = 0; j < heroes.length; j++) {
                            if (heroes[j] != null) {
                                isUnitsEmpty = false;
                                break;
                            }
                        }
                    }
                } else {
                    isUnitsEmpty = true;
                }
            }

            if (!isUnitsEmpty) {
                unfinishedPves.add(pveItem);
            }
        }

        FightPVE[] pves = new FightPVE[unfinishedPves.size()];
        for (int i = 0; i < pves.length; i++) {
            pves[i] = (FightPVE) unfinishedPves.get(i);
        }

        return pves;
    }

    public FightPVP[] getPvpArray() {
        ItemsCollection pvpSet = profile.fightPVPs;

        FightPVP[] pvps = new FightPVP[pvpSet.size()];

        for (int i = 0; i < pvps.length; i++) {
            FightPVP pvp = (FightPVP) pvpSet.getItemAt(i);

            pvps[i] = pvp;
        }

        return pvps;
    }

    public OwnedItem[] getTopItems() {
        return getTopItemsSorted();
    }

    /**
     * Merges the filtered PVEs and all PVPs, sorts latest begin first and keeps at most ten.
     */
    public OwnedItem[] getTopItemsSorted() {
        FightPVE[] pves = getActivePves();
        FightPVP[] pvps = getPvpArray();
        ArrayList allItems = new ArrayList();

        if (pves != null) {
            for (int i = 0; i < pves.length; i++) {
                allItems.add(pves[i]);
            }
        }

        if (pvps != null) {
            for (int i = 0; i < pvps.length; i++) {
                allItems.add(pvps[i]);
            }
        }

        sortOwnedItemsByTime(allItems);

        int count = Math.min(allItems.size(), 10);
        OwnedItem[] topItems = new OwnedItem[count];

        for (int i = 0; i < count; i++) {
            topItems[i] = (OwnedItem) allItems.get(i);
        }

        return topItems;
    }

    /**
     * First type-1 PVE in collection order, whatever its status, or null.
     */
    public static FightPVE getActivePveFight() {
        UserProfile profile = GameMain.getInstance().userProfile;
        FightPVE pve;

        for (int i = 0; i < profile.fightPVEs.size(); i++) {
            pve = (FightPVE) profile.fightPVEs.getItemAt(i);

            if (pve.getTypeId() == 1) {
                return pve;
            }
        }

        pve = null;
        return pve;
    }

    /**
     * End time of the first buff of that type, expired or not; 0 when there is none.
     */
    public static long getBuffEndTime(int buffId) {
        UserProfile profile = GameMain.getInstance().userProfile;

        for (int i = 0; i < profile.playerBuffs.size(); i++) {
            PlayerBuff buff = (PlayerBuff) profile.playerBuffs.getItemAt(i);
            BuffItem buffItem = (BuffItem) buff.getItemSpec();

            if (buffItem.getBuffTypeId() == buffId) {
                return buff.getEndTime();
            }
        }

        return 0;
    }

    /**
     * The uid property must be present.
     */
    public FightPVE applyFightPVE(AsObject data, int status) {
        String uid = data.getProperty("uid").toString();
        return handleFightPVE(data, uid, status);
    }

    public FightPVP applyFightPVP(AsObject data, int status) {
        String uid = data.getProperty("uid").toString();
        return handleFightPVP(data, uid, status);
    }

    /**
     * Cached after the first call; keeps only shops whose typeId property parses to 2.
     */
    public Shop[] getShops() {
        Shop[] arr;
        if (shops != null) {
            arr = shops;
        } else {
            ItemSpecManager manager = ItemSpecManager.getInstance();
            ArrayList groups = manager.getItemsInGroup("Shop");
            Vector shopsVec = new Vector();

            for (int i = 0; i < groups.size(); i++) {
                Shop shop = (Shop) groups.get(i);

                if (Integer.parseInt(shop.getProperty("typeId").toString()) == 2) {
                    shopsVec.add(shop);
                }
            }

            shops = new Shop[shopsVec.size()];

            for (int i = 0; i < shops.length; i++) {
                shops[i] = (Shop) shopsVec.elementAt(i);
            }

            arr = shops;
        }

        return arr;
    }

    /**
     * Returns -1 when the player has no task with that id. Types 1 and 5 return status 1, 2 or 3
     * unchanged and 0 otherwise; type 2 returns 2 once a status-1 task's completion time has
     * passed, 1 before that, and 0 for other statuses. Other task types keep searching and end at
     * -1.
     */
    public int getTaskState(String taskId) {
        for (int i = 0; i < profile.playerTasks.size(); i++) {
            PlayerTask playerTask = (PlayerTask) profile.playerTasks.getItemAt(i);
            Task task = (Task) getItemSpec2(playerTask.getItemId());

            if (task.getId().equals(taskId)) {
                int taskType = task.getTaskTypeId();
                switch (taskType) {
                    case 1:
                    case 5:
                        if (playerTask.getStatus() == 1) {
                            return 1;
                        } else if (playerTask.getStatus() == 2) {
                            return 2;
                        } else if (playerTask.getStatus() == 3) {
                            return 3;
                        }
                        return 0;
                    case 2:
                        if (playerTask.getStatus() == 1) {
                            long remaining = GameMain.remainingMillis(playerTask.getCompTime());

                            return remaining == 0 ? 2 : 1;
                        }

                        return 0;
                }
            }
        }

        return -1;
    }

    /**
     * One flag per task from GameDialogs.getSortedTasks, true unless its status is 4; null when
     * that list is null.
     */
    public static boolean[] getTaskCompletedFlags() {
        PlayerTask[] tasks = GameDialogs.getSortedTasks();
        boolean[] flagArray = null;

        if (tasks == null) {
            flagArray = null;
        } else {
            flagArray = new boolean[tasks.length];

            for (int i = 0; i < tasks.length; i++) {
                flagArray[i] = tasks[i].getStatus() != 4;
            }
        }

        return flagArray;
    }

    /**
     * The item tied to a building type is the "ext" property of BuildingSet-6-<type>, which must
     * exist.
     */
    public Item getBuildingItem(int buildingTypeId) {
        String buildingSetId = "BuildingSet-6-" + buildingTypeId;
        BuildingSet buildingSet = (BuildingSet) getItemSpec2(buildingSetId);
        String itemId = (String) buildingSet.getProperty("ext");
        return (Item) getItemSpec2(itemId);
    }

    /**
     * One spec per shop, from its "itemId" property; a null list gives null.
     */
    public Item[] getShopItemSpecs(Shop[] shopList) {
        Item[] specs = null;

        if (shopList == null) {
            specs = null;
        } else {

            specs = new Item[shopList.length];

            for (int i = 0; i < shopList.length; i++) {
                specs[i] = (Item) getItemSpec2(shopList[i].getProperty("itemId").toString());
            }
        }

        return specs;
    }

    /**
     * Cached; keeps groups whose number after "NPCGroup-" lies between IdConfig.idFirst and
     * idSecond inclusive, in spec-manager order.
     */
    public static NPCGroup[] getPveNpcGroups() {
        NPCGroup[] groups = null;

        if (pveNpcGroups != null) {
            groups = pveNpcGroups;
        } else {
            ItemSpecManager manager = ItemSpecManager.getInstance();
            ArrayList results = manager.getItemsInGroup("NPCGroup");
            Vector groupVec = new Vector();

            for (int i = 0; i < results.size(); i++) {
                NPCGroup npc = (NPCGroup) results.get(i);
                String id = npc.getId();
                int idx = Integer.parseInt(id.substring("NPCGroup-".length()));

                if (idx >= IdConfig.idFirst && idx <= IdConfig.idSecond) {
                    groupVec.add(npc);
                }
            }

            pveNpcGroups = new NPCGroup[groupVec.size()];
            for (int i = 0; i < pveNpcGroups.length; i++) {
                pveNpcGroups[i] = (NPCGroup) groupVec.elementAt(i);
            }

            groups = pveNpcGroups;
        }

        return groups;
    }

    /**
     * One group per task, named by row 0, column 1 of the task's completion condition.
     */
    public static NPCGroup[] getTaskNpcGroups() {
        NPCGroup[] groups;
        PlayerTask[] tasks = GameDialogs.getSortedTasks();

        if (tasks == null) {
            groups = null;
        } else {
            groups = new NPCGroup[tasks.length];
            for (int i = 0; i < tasks.length; i++) {
                groups[i] = (NPCGroup) getItemSpec2(((Task) tasks[i].getItemSpec()).getComplete()[0][1]);
            }
        }

        return groups;
    }

    /**
     * Groups numbered below 300, bubble-sorted ascending by the number after "NPCGroup-", so
     * "NPCGroup-12" comes before "NPCGroup-105". Cached after the first build.
     */
    public NPCGroup[] getSortedNpcGroups() {
        NPCGroup[] arr = null;

        if (sortedNpcGroups != null) {
            arr = sortedNpcGroups;
        } else {
            ItemSpecManager manager = ItemSpecManager.getInstance();
            ArrayList allGroups = manager.getItemsInGroup("NPCGroup");
            Vector vec = new Vector();

            for (int i = 0; i < allGroups.size(); i++) {
                NPCGroup npc = (NPCGroup) allGroups.get(i);
                String id = npc.getId();
                int idx = Integer.parseInt(id.substring("NPCGroup-".length()));

                if (idx < 300) {
                    vec.add(npc);
                }
            }

            sortedNpcGroups = new NPCGroup[vec.size()];

            for (int i = 0; i < sortedNpcGroups.length; i++) {
                sortedNpcGroups[i] = (NPCGroup) vec.elementAt(i);
            }

            for (int i = 0; i < sortedNpcGroups.length - 1; i++) {
                for (int j = sortedNpcGroups.length - 1; j > i; j--) {
                    int previousId = Integer.parseInt(sortedNpcGroups[j - 1].getId().substring("NPCGroup-".length()));
                    int currentId = Integer.parseInt(sortedNpcGroups[j].getId().substring("NPCGroup-".length()));

                    if (currentId < previousId) {
                        NPCGroup temp = sortedNpcGroups[j - 1];
                        sortedNpcGroups[j - 1] = sortedNpcGroups[j];
                        sortedNpcGroups[j] = temp;
                    }
                }
            }

            arr = sortedNpcGroups;
        }

        return arr;
    }

    /**
     * 1-based: groupId 1 is the lowest-numbered group; out-of-range ids give null.
     */
    public NPCGroup getNpcGroupAt(int groupId) {
        NPCGroup group = null;

        if (sortedNpcGroups == null) {
            getSortedNpcGroups();
        }

        if (groupId >= 1 && groupId < sortedNpcGroups.length + 1) {
            group = sortedNpcGroups[(groupId - 1)];
        }

        return group;
    }

    /**
     * Anything that is not a FightPVE is cast to FightPVP, which the same-shaped helpers below
     * also do.
     */
    public int getFightStrength(OwnedItem item) {
        return (item instanceof FightPVE) ? ((FightPVE) item).getSelfFightStrength() : ((FightPVP) item).getSelfFightStrength();
    }

    public NPCGroup getNpcGroup(String npcGroupId) {
        NPCGroup npc = (npcGroupId == null) ? null : (NPCGroup) getItemSpec2(npcGroupId);
        return npc;
    }

    public NPCGroup[] getNpcGroupsOf(FightPVE[] pves) {
        NPCGroup[] groups;

        if (pves == null) {
            groups = null;
        } else {
            groups = new NPCGroup[pves.length];
            for (int i = 0; i < pves.length; i++) {
                groups[i] = (NPCGroup) getItemSpec2(pves[i].getNpcGroupId());
            }
        }

        return groups;
    }

    /**
     * 0.1 at level 1 plus 0.002 per level above it: level 51 gives 0.2.
     */
    public float getRateOfLevel(int level) {
        return (float) (0.1 + (level - 1) * 0.002);
    }

    /**
     * All stacks with that spec id; a null id gives null.
     */
    public Vector getItemsById(String itemSpecId) {
        Vector items;

        if (itemSpecId == null) {
            items = null;
        } else {
            ItemsCollection inventory = profile.getPlayerItems();
            items = new Vector();

            for (int i = 0; i < inventory.size(); i++) {
                PlayerItem playerItem = (PlayerItem) inventory.getItemAt(i);
                if (playerItem.getItemId().equals(itemSpecId)) {
                    items.add(playerItem);
                }
            }
        }

        return items;
    }

    /**
     * Items with an unknown spec are skipped; includeEmpty also keeps stacks with a count of zero
     * or less.
     */
    public Vector getPlayerItemsOfTypes(int[] typeIds, boolean includeEmpty) {
        ItemsCollection collection = profile.getPlayerItems();

        Vector matchedItems = new Vector();

        for (int i = 0; i < collection.size(); i++) {
            PlayerItem playerItem = (PlayerItem) collection.getItemAt(i);
            Item itemSpec = getItemSpecOf(playerItem);

            if (itemSpec == null) {
                continue;
            }

            boolean typeMatch = MathUtil.indexOf(typeIds, itemSpec.getTypeId()) >= 0;

            if (typeMatch && (includeEmpty || playerItem.getNumber() > 0)) {
                matchedItems.add(playerItem);
            }
        }

        return matchedItems;
    }

    /**
     * The building's island uid must be owned and its island spec must exist.
     */
    public Island getIslandOf(PlayerBuilding building) {
        PlayerIsland playerIsland = (PlayerIsland) profile.playerIslands.getItemByUID(building.getIslandId());
        Island islandSpec = (Island) getItemSpec2(playerIsland.getItemId());

        return islandSpec;
    }

    /**
     * First type-4 building on that island; the printed line only reports whether the island is
     * owned.
     */
    public PlayerBuilding findIslandBuilding(String islandUid) {
        PlayerIsland island = (PlayerIsland) profile.playerIslands.getItemByUID(islandUid);

        if (island == null) {
            System.out.println("岛屿不存在");
        } else {
            System.out.println("岛屿存在");
        }

        for (int i = 0; i < profile.playerBuildings.size(); i++) {
            PlayerBuilding playerBuilding = (PlayerBuilding) profile.playerBuildings.getItemAt(i);
            Building buildingSpec = getBuildingSpec(playerBuilding);

            if (buildingSpec.getBuildingTypeId() != 4) {
                continue;
            }

            if (playerBuilding.getIslandId().equals(islandUid)) {
                return playerBuilding;
            }
        }

        return null;
    }

    /**
     * typeNum 0 finds the first type-3 building; 3 and 4 find a type-4 building on an island whose
     * spec id has second field "2" or "3". Other values find nothing.
     */
    public PlayerBuilding findBuildingByType(int typeNum) {
        for (int i = 0; i < profile.playerBuildings.size(); i++) {
            PlayerBuilding playerBuilding = (PlayerBuilding) profile.playerBuildings.getItemAt(i);

            if ((typeNum == 0 && getBuildingSpec(playerBuilding).getBuildingTypeId() == 3)
                    || (typeNum == 3 && getIslandOf(playerBuilding).getId().split("-")[1].equals("2") && getBuildingSpec(playerBuilding).getBuildingTypeId() == 4)
                    || (typeNum == 4 && getIslandOf(playerBuilding).getId().split("-")[1].equals("3") && getBuildingSpec(playerBuilding).getBuildingTypeId() == 4)) {
                return playerBuilding;
            }
        }

        return null;
    }

    public boolean hasBuildingType(int type) {
        for (int i = 0; i < profile.playerBuildings.size(); i++) {
            PlayerBuilding playerBuilding = (PlayerBuilding) profile.playerBuildings.getItemAt(i);
            Building buildingSpec = getBuildingSpec(playerBuilding);

            if (buildingSpec.getBuildingTypeId() == type) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds amount to the first stack of the same spec and returns true; with no stack it returns
     * false and creates none. A negative amount subtracts.
     */
    public boolean addItemNumber(Item item, int amount) {
        ItemsCollection playerItems = profile.playerItems;

        for (int i = 0; i < playerItems.size(); i++) {
            PlayerItem playerItem = (PlayerItem) playerItems.getItemAt(i);
            if (getItemSpecOf(playerItem).getId().equals(item.getId())) {
                playerItem.setNumber(playerItem.getNumber() + amount);
                return true;
            }
        }

        return false;
    }

    /**
     * First owned stack for each collect item, or null where none is owned.
     */
    public PlayerItem[] findOwnedCollectItems(CollectItem[] collectItems) {
        PlayerItem[] owned;

        if (collectItems == null) {
            owned = null;
        } else {
            owned = new PlayerItem[collectItems.length];
            for (int i = 0; i < owned.length; i++) {
                Vector matches = getItemsById(collectItems[i].getId());
                owned[i] = matches.size() > 0 ? (PlayerItem) matches.elementAt(0) : null;
            }
        }

        return owned;
    }

    /**
     * Specs for "Building-<id>"; unknown ids give null entries.
     */
    public Building[] getBuildings(int[] buildingIds) {
        Building[] buildings = new Building[buildingIds.length];

        for (int i = 0; i < buildings.length; i++) {
            buildings[i] = (Building) getItemSpec2("Building-" + buildingIds[i]);
        }

        return buildings;
    }

    /**
     * Id scheme "BuildingSet-<type>-<level>"; null when absent.
     */
    public BuildingSet getBuildingSet(int buildingTypeId, int buildingLevel) {
        String buildingSetId = "BuildingSet-" + buildingTypeId + "-" + buildingLevel;
        BuildingSet buildingSet = (BuildingSet) getItemSpec2(buildingSetId);

        return buildingSet;
    }

    /**
     * Id scheme "ExpSet-<type>-<level>"; null when absent.
     */
    public ExpSet getExpSet(int typeId, int expLevel) {
        String expSetId = "ExpSet-" + typeId + "-" + expLevel;
        ExpSet expSet = (ExpSet) getItemSpec2(expSetId);
        return expSet;
    }

    /**
     * The set for the building's current level and spec type.
     */
    public BuildingSet getBuildingSetOf(PlayerBuilding playerBuilding) {
        Building building = getBuildingSpec(playerBuilding);
        int typeId = building.getBuildingTypeId();
        int level = playerBuilding.getLevel();

        BuildingSet buildingSet = getBuildingSet(typeId, level);
        return buildingSet;
    }

    public Hero getHeroSpec(PlayerHero playerHero) {
        if (playerHero != null) {
            return (Hero) getItemSpec2(playerHero.getItemId());
        } else {
            return null;
        }
    }

    /**
     * Null item or unknown spec gives null; the spec must be an Item.
     */
    public String getIconOf(OwnedItem item) {
        String iconPath = null;

        if (item != null) {
            Item itemSpec = (Item) getSpecOf(item);
            if (itemSpec != null) {
                iconPath = itemSpec.getIcon();
            }
        }

        return iconPath;
    }

    public Item getItemSpecOf(PlayerItem playerItem) {
        return (playerItem == null) ? null : (Item) getItemSpec2(playerItem.getItemId());
    }

    public ItemSpec getSpecOf(OwnedItem ownedItem) {
        return (ownedItem == null) ? null : getItemSpec2(ownedItem.getItemId());
    }

    /**
     * Same PVE-or-PVP split as getFightStrength.
     */
    public String getSkillItemId(OwnedItem fight) {
        return (fight instanceof FightPVE) ? ((FightPVE) fight).getSelfSkillItemId() : ((FightPVP) fight).getSelfSkillItemId();
    }

    public boolean isWin(OwnedItem item) {
        return (item instanceof FightPVE) ? ((FightPVE) item).getWin() : ((FightPVP) item).getWin();
    }

    public String getSelfSkillItemId2(OwnedItem item) {
        return (item instanceof FightPVE) ? ((FightPVE) item).getSelfSkillItemId() : ((FightPVP) item).getSelfSkillItemId();
    }

    /**
     * Uses column 4 of the first hero row when present and non-blank, otherwise the profile name;
     * a FightNotice gives its target name.
     */
    public String getDisplayName(OwnedItem ownedItem) {
        String displayName = profile.getName();
        String[][] heroes = null;

        if (ownedItem != null) {
            if (ownedItem instanceof FightPVE) {
                heroes = ((FightPVE) ownedItem).getHeros();
            } else if (ownedItem instanceof FightPVP) {
                heroes = ((FightPVP) ownedItem).getHeros();
            } else if (ownedItem instanceof FightNotice) {
                return ((FightNotice) ownedItem).getTargetName();
            }
        }

        if (heroes != null && heroes.length > 0
                && heroes[0] != null && heroes[0].length > 4
                && !StringUtil.isBlank(heroes[0][4])) {
            displayName = heroes[0][4];
        }

        return displayName;
    }

    /**
     * The PVE branch prints the begin time before returning the hero rows.
     */
    public String[][] getHeroRoster(OwnedItem ownedItem) {
        String[][] roster;

        if (ownedItem == null) {
            roster = (String[][]) null;
        } else if (ownedItem instanceof FightPVP) {
            roster = ((FightPVP) ownedItem).getHeros();
        } else {
            FightPVE fightPve = (FightPVE) ownedItem;
            long begin = fightPve.getBegin();
            System.out.println(new Date(begin));
            roster = fightPve.getHeros();
        }

        return roster;
    }

    public Building getBuildingSpec(PlayerBuilding playerBuilding) {
        return (Building) getItemSpec2(playerBuilding.getItemId());
    }

    /**
     * Row 0 of the building's items holds the inlay spec id in column 0 and a time in column 1;
     * both must be present.
     */
    public BuildingInlay getInlayOf(PlayerBuilding playerBuilding) {
        String[][] items = playerBuilding.getItems();

        BuildingInlay inlay = null;

        if (items != null) {
            if (items[0] != null) {
                if (items[0][0] != null && items[0][1] != null) {
                    inlay = (BuildingInlay) getItemSpec2(items[0][0]);
                }
            }
        }

        return inlay;
    }

    /**
     * Same row; column 1 is parsed as a long, and 0 is returned when the row is absent.
     */
    public long getUpgradeFinishTime(PlayerBuilding playerBuilding) {
        String[][] items = playerBuilding.getItems();

        long finishTime = 0;

        if (items != null) {
            if (items[0] != null) {
                if (items[0][0] != null && items[0][1] != null) {
                    finishTime = Long.parseLong(items[0][1]);
                }
            }
        }

        return finishTime;
    }

    /**
     * Adds the effect values of every unexpired buff of that type; expired buffs stay listed but
     * count for nothing.
     */
    public int sumBuffEffect(int buffId) {
        int total = 0;

        for (int i = 0; i < profile.playerBuffs.size(); i++) {
            PlayerBuff buff = (PlayerBuff) profile.playerBuffs.getItemAt(i);
            BuffItem buffItem = (BuffItem) getItemSpec2(buff.getItemId());

            if (buffItem.getBuffTypeId() == buffId) {
                if (buff.getEndTime() > GameMain.currentServerTime()) {
                    total += buffItem.getEffectValue();
                }
            }
        }

        return total;
    }

    /**
     * The last unexpired matching buff wins. Type 4 is replaced by a fixed protection text while
     * the island level is below 4.
     */
    public String getBuffDescription(int buffId) {
        String result = "";
        for (int i = 0; i < profile.playerBuffs.size(); i++) {
            PlayerBuff buff = (PlayerBuff) profile.playerBuffs.getItemAt(i);
            BuffItem buffItem = (BuffItem) getItemSpec2(buff.getItemId());
            if (buffItem.getBuffTypeId() == buffId) {
                if (buff.getEndTime() > GameMain.currentServerTime()) {
                    result = buffItem.getName() + "(" + GameMain.formatRemaining(buff.getEndTime()) + ") " + buffItem.getBuffDesc();
                }
            }
        }

        if (buffId == 4 && profile.getIslandLevel() < 4) {
            result = "新手保护中，岛屿达到4级新手保护结束";
        }
        return result;
    }

    public PlayerHero applyPlayerHero(AsObject itemData, int status) {
        String uid = itemData.getProperty("uid").toString();
        return handlePlayerHero(itemData, uid, status);
    }

    public TavernHero applyTavernHero(AsObject itemData, int status) {
        String uid = itemData.getProperty("uid").toString();
        return handleTavernHero(itemData, uid, status);
    }

    /**
     * One spec per hero; null heroes give null.
     */
    public Hero[] getHeroSpecs(PlayerHero[] playerHeroes) {
        Hero[] heroes = new Hero[playerHeroes.length];

        for (int i = 0; i < playerHeroes.length; i++) {
            Hero hero = getHeroSpec(playerHeroes[i]);
            heroes[i] = hero;
        }

        return heroes;
    }

    public PlayerSoldier applySoldier(AsObject data, int status) {
        String uid = data.getProperty("uid").toString();
        return handlePlayerSoldier(data, uid, status);
    }

    /**
     * Null tavern entries stay null in the result.
     */
    public Hero[] getTavernHeroSpecs(TavernHero[] tavernHeroes) {
        Hero[] heroes = new Hero[tavernHeroes.length];

        for (int i = 0; i < tavernHeroes.length; i++) {
            if (tavernHeroes[i] == null) {
                heroes[i] = null;
            } else {
                TavernHero tavernHero = tavernHeroes[i];
                String itemId = tavernHero.getItemId();
                heroes[i] = (Hero) getItemSpec2(itemId);
            }
        }

        return heroes;
    }

    /**
     * Filters every CollectSuit spec by quality, keeping spec-manager order.
     */
    public Vector getCollectSuitsByQuality(int quality) {
        ItemSpecManager manager = ItemSpecManager.getInstance();
        String typeName = CollectSuit.class.getSimpleName();
        ArrayList results = manager.getItemsInGroup(typeName);
        Vector matches = new Vector();

        for (int i = 0; i < results.size(); i++) {
            CollectSuit collectSuit = (CollectSuit) results.get(i);
            if (collectSuit.getQuality() == quality) {
                matches.add(collectSuit);
            }
        }

        return matches;
    }

    /**
     * Column 0 of each collect row names the item spec.
     */
    public CollectItem[] getCollectItems(CollectSuit suit) {
        String[][] collectsWithCount = suit.getCollect();
        CollectItem[] collectItems = new CollectItem[collectsWithCount.length];
        for (int i = 0; i < collectItems.length; i++) {
            collectItems[i] = (CollectItem) getItemSpec2(collectsWithCount[i][0]);
        }

        return collectItems;
    }

    public PlayerMail applyMail(AsObject data, int status) {
        String uid = data.getProperty("uid").toString();
        return handlePlayerMail(data, uid, status);
    }

    /**
     * Items of type 9 with positive counts.
     */
    public PlayerItem[] getSpecialItems() {
        Vector items = getPlayerItemsOfTypes(new int[]{9}, false);
        PlayerItem[] specialItems = new PlayerItem[items.size()];

        for (int i = 0; i < specialItems.length; i++) {
            specialItems[i] = (PlayerItem) items.elementAt(i);
        }

        return specialItems;
    }

    /**
     * Matches the spec id, not the uid, and returns the first match.
     */
    public PlayerTask findTaskById(String taskId) {
        for (int i = 0; i < profile.playerTasks.size(); i++) {
            PlayerTask playerTask = (PlayerTask) profile.playerTasks.getItemAt(i);
            if (playerTask.getItemId().equals(taskId)) {
                return playerTask;
            }
        }

        return null;
    }

    public PlayerTask applyTask(AsObject data, int status) {
        String uid = data.getProperty("uid").toString();
        return handlePlayerTask(data, uid, status);
    }

    public PlayerMessage applyMessage2(AsObject data, int status) {
        String uid = data.getProperty("uid").toString();
        return handlePlayerMessage(data, uid, status);
    }

    // 从 startIndex 之后循环查找，先精确匹配名字，再模糊匹配
    public int findFriendIndex(String userName, int startIndex) {
        // With five friends and startIndex 3 the order tried is 4, 0, 1, 2, 3. The substring pass
        // runs only after no exact match; an empty list returns -1 without a division by zero,
        // since the loops never run.
        for (int i = 0; i < GameMain.getInstance().userProfile.friends.size(); i++) {
            String userName1 = ((Friend) GameMain.getInstance().userProfile.friends.getItemAt((i + startIndex + 1) % profile.friends.size())).getName();
            if (userName.equals(userName1)) {
                return (i + startIndex + 1) % profile.friends.size();
            }
        }

        for (int i = 0; i < GameMain.getInstance().userProfile.friends.size(); i++) {
            String userName2 = ((Friend) GameMain.getInstance().userProfile.friends.getItemAt((i + startIndex + 1) % profile.friends.size())).getName();
            if (userName2.indexOf(userName) >= 0) {
                return (i + startIndex + 1) % profile.friends.size();
            }
        }

        return -1;
    }

    /**
     * The first unread mail decides: 2 when it is personal (type 1), 1 otherwise; 0 when all are
     * read.
     */
    public int getUnreadMailState() {
        for (int i = 0; i < profile.playerMails.size(); i++) {
            PlayerMail mail = (PlayerMail) profile.playerMails.getItemAt(i);
            if (!mail.getHasRead()) {
                return mail.getTypeId() == 1 ? 2 : 1;
            }
        }

        return 0;
    }

    /**
     * First soldier whose spec has that career id.
     */
    public PlayerSoldier findSoldierByCareer(int careerId) {
        ItemsCollection soldiers = profile.getPlayerSoldiers();

        for (int i = 0; i < soldiers.size(); i++) {
            PlayerSoldier soldier = (PlayerSoldier) soldiers.getItemAt(i);
            String itemId = soldier.getItemId();
            Soldier spec = (Soldier) getItemSpec2(itemId);

            if (spec.getCareerId() == careerId) {
                return soldier;
            }
        }

        return null;
    }

    /**
     * A null team counts 0, and calcHeroPower counts null heroes as 0.
     */
    public int sumHeroPower(PlayerHero[] team) {
        int power = 0;
        if (team != null) {
            for (int i = 0; i < team.length; i++) {
                power += calcHeroPower(team[i]);
            }
        }
        return power;
    }

    /**
     * Sys.heroVars row careerId − 1 weights atk, agile, force and def; the rounded products are
     * summed, divided by Sys.battleConvs, multiplied by soldiers and Sys.battleAddition, then
     * soldiers times battleAddition is added and the total scaled by health percent. Weights
     * {1,0.5,0.5,1}, stats {100,40,60,80}, battleConvs 10, 50 soldiers, addition 1, health 80 give
     * 230, 1150, 1200, then 960. A null hero or no soldiers gives 0; a weight row longer than four
     * throws.
     */
    public int calcHeroPower(PlayerHero playerHero) {
        int i;

        if (playerHero != null && playerHero.getSoldierNum() > 0) {
            Hero heroSpec = getHeroSpec(playerHero);
            int careerId = heroSpec.getCareerId();

            float[] coefficients = Sys.heroVars[(careerId - 1)];

            int activeStatuses = 0;
            int[] statusValues = new int[]{playerHero.getRuntimeAtk(), playerHero.getRuntimeAgile(), playerHero.getRuntimeForce(), playerHero.getRuntimeDef()};

            for (i = 0; i < coefficients.length; i++) {
                float coeffValue = coefficients[i];
                int statusValue = statusValues[i];
                activeStatuses += Math.round(statusValue * coeffValue);
            }

            float statusBonus = 1.0F * Sys.battleConvs;
            int estimatedPower = Math.round(activeStatuses / statusBonus * playerHero.getSoldierNum() * Sys.battleAddition);
            int healthTotal = Math.round(playerHero.getSoldierNum() * Sys.battleAddition);
            i = Math.round((estimatedPower + healthTotal) * playerHero.getHealth() / 100.0F);
        } else {
            i = 0;
        }

        return i;
    }

    /**
     * Keeps inlay items (type 4, positive count) that give a positive value in any target stat,
     * where 0 to 3 pick atk, def, agile and force; a target outside 0–3 throws. targetTypes {1}
     * keeps inlays with positive def.
     */
    public Vector getInlaysMatching(int[] targetTypes) {
        int[] inlayTypeNum = new int[]{4};
        Vector inventoryModifiers = getPlayerItemsOfTypes(inlayTypeNum, false);

        Vector matchedItems = new Vector();
        int[] statusValues = new int[]{0, 1, 2, 3};

        ActionResultHandler handler = GameMain.getInstance().islandData;

        for (int i = 0; i < inventoryModifiers.size(); i++) {
            PlayerItem item = (PlayerItem) inventoryModifiers.elementAt(i);
            InlayItem inlay = (InlayItem) handler.getItemSpecOf(item);

            int[] inlayOutput = new int[]{inlay.getAtk(), inlay.getDef(), inlay.getAgile(), inlay.getForce()};

            for (int j = 0; j < targetTypes.length; j++) {
                int heroType = targetTypes[j];
                int outputValue = inlayOutput[MathUtil.indexOf(statusValues, heroType)];

                if (outputValue > 0) {
                    matchedItems.add(item);
                    break;
                }
            }
        }

        return matchedItems;
    }

    /**
     * Equipment (type 1, positive count) whose port id is in targetTypes.
     */
    public Vector getEquipmentsMatching(int[] targetTypes) {
        int[] equipmentTypeNum = new int[]{1};
        Vector inventoryModifiers = getPlayerItemsOfTypes(equipmentTypeNum, false);

        Vector matchedItems = new Vector();

        Enumeration iter = inventoryModifiers.elements();

        while (iter.hasMoreElements()) {
            PlayerItem item = (PlayerItem) iter.nextElement();
            Equipment equip = (Equipment) getItemSpecOf(item);
            int portId = equip.getPortId();

            if (MathUtil.indexOf(targetTypes, portId) >= 0) {
                matchedItems.add(item);
            }
        }

        return matchedItems;
    }

    /**
     * Unlike the matching helpers, this keeps empty stacks.
     */
    public PlayerItem[] getItemsOfTypes(int[] typeIds) {
        Vector itemsVec = getPlayerItemsOfTypes(typeIds, true);
        PlayerItem[] items = new PlayerItem[itemsVec.size()];

        for (int i = 0; i < items.length; i++) {
            items[i] = (PlayerItem) itemsVec.elementAt(i);
        }

        return items;
    }

    /**
     * Keeps the player's tasks of one spec type, skipping ids ending in 301, 302 or 303 and, for
     * type 1, tasks in status 3, then bubble-sorts by show order ascending; equal orders keep
     * collection order.
     */
    public PlayerTask[] getTasksByType(int type) {
        Vector results = new Vector();
        PlayerTask[] tasks = null;

        for (int i = 0; i < profile.playerTasks.size(); i++) {
            PlayerTask playerTask = (PlayerTask) profile.playerTasks.getItemAt(i);
            Task taskSpec = (Task) getItemSpec2(playerTask.getItemId());

            if (playerTask.getItemId().endsWith("301")
                    || playerTask.getItemId().endsWith("302")
                    || playerTask.getItemId().endsWith("303")) {
                continue;
            }

            if (taskSpec.getTaskTypeId() != type) {
                continue;
            }
            if (taskSpec.getTaskTypeId() == 1) {
                if (playerTask.getStatus() == 3) {
                    continue;
                }
            }

            results.add(playerTask);
        }

        tasks = new PlayerTask[results.size()];

        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = (PlayerTask) results.elementAt(i);
        }

        for (int i = 0; i < tasks.length - 1; i++) {
            for (int j = tasks.length - 1; j > i; j--) {
                Task task1 = (Task) getItemSpec2(tasks[j].getItemId());
                Task task2 = (Task) getItemSpec2(tasks[j - 1].getItemId());

                if (task1.getShowOrder() < task2.getShowOrder()) {
                    PlayerTask temp = tasks[j];
                    tasks[j] = tasks[j - 1];
                    tasks[j - 1] = temp;
                }
            }
        }

        // For type 1 a second pass moves status-2 tasks ahead of status-1 tasks next to them,
        // keeping show order within each status: statuses [1, 1, 2] become [2, 1, 1]. Tasks of any
        // other status are never passed.
        if (type == 1) {
            for (int i = 1; i < tasks.length; i++) {
                for (int j = i; j >= 1; j--) {
                    if (tasks[j].getStatus() == 2
                            && tasks[j - 1].getStatus() == 1) {
                        PlayerTask temp = tasks[j];
                        tasks[j] = tasks[j - 1];
                        tasks[j - 1] = temp;
                    }
                }
            }
        }

        return tasks;
    }

    public Friend applyFriend(AsObject data, int status) {
        String uid = data.getProperty("uid").toString();
        return handleFriend(data, uid, status);
    }

    /**
     * Heroes whose status is listed, in descending level order.
     */
    public PlayerHero[] getHeroesByStatus(int[] statuses) {
        PlayerHero[] allHeroes = getHeroesSortedByLevel();
        List results = new ArrayList();

        for (PlayerHero playerHero : allHeroes) {
            if (MathUtil.indexOf(statuses, playerHero.getStatus()) >= 0) {
                results.add(playerHero);
            }
        }

        PlayerHero[] heroesArr = new PlayerHero[results.size()];
        for (int i = 0; i < heroesArr.length; i++) {
            heroesArr[i] = (PlayerHero) results.get(i);
        }
        return heroesArr;
    }

    /**
     * Walks backward so removing an entry does not skip the one after it.
     */
    public void removeUnpushedMails() {
        for (int i = profile.playerMails.size() - 1; i >= 0; i--) {
            PlayerMail mail = (PlayerMail) profile.playerMails.getItemAt(i);

            if (!mail.getHasPush()) {
                profile.playerMails.removeItem(mail);
            }
        }
    }

    /**
     * PVEs report 0.
     */
    public int getTargetFightStrength2(OwnedItem item) {
        return (item instanceof FightPVP) ? ((FightPVP) item).getTargetFightStrength() : 0;
    }

    /**
     * Follows the profile's saved order and drops uids no longer owned.
     */
    public PlayerHero[] getLastWarHeroes() {
        String[] lastWarHeroes = profile.getLastWarHeros();
        Vector results = new Vector();

        if (lastWarHeroes != null) {
            PlayerHero[] allHeroes = getHeroesSortedByLevel();
            String[] uids = new String[allHeroes.length];

            for (int i = 0; i < uids.length; i++) {
                uids[i] = allHeroes[i].getUid();
            }

            for (String uid : lastWarHeroes) {
                int index = MathUtil.indexOf(uids, uid);
                if (index >= 0) {
                    results.add(allHeroes[index]);
                }
            }
        }

        PlayerHero[] heroes = new PlayerHero[results.size()];

        for (int i = 0; i < heroes.length; i++) {
            heroes[i] = (PlayerHero) results.elementAt(i);
        }

        return heroes;
    }

    /**
     * Bubble sort, highest level first; equal levels keep collection order.
     */
    public PlayerHero[] getHeroesSortedByLevel() {
        int size = profile.playerHeros.size();

        PlayerHero[] sorted = new PlayerHero[size];

        for (int i = 0; i < size; i++) {
            PlayerHero playerHero = (PlayerHero) profile.playerHeros.getItemAt(i);
            sorted[i] = playerHero;
        }

        for (int i = 0; i < sorted.length - 1; i++) {
            for (int j = sorted.length - 1; j > i; j--) {
                PlayerHero currentHero = sorted[j];
                PlayerHero precedingHero = sorted[(j - 1)];
                int currentLevel = currentHero.getLevel();
                int precedingLevel = precedingHero.getLevel();

                if (currentLevel > precedingLevel) {
                    PlayerHero temp = sorted[j];
                    sorted[j] = sorted[(j - 1)];
                    sorted[(j - 1)] = temp;
                }
            }
        }

        return sorted;
    }

    /**
     * WorldMap2.autoBoatFight must be set; uids of heroes no longer owned are dropped.
     */
    public PlayerHero[] getLastShipHeroes() {
        String[] lastShipHeroes = WorldMap2.autoBoatFight.getLastShipHeros();
        if (lastShipHeroes == null) {
            lastShipHeroes = new String[0];
        }

        List results = new ArrayList();
        for (int i = 0; i < lastShipHeroes.length; i++) {
            PlayerHero hero = findHeroByUid(lastShipHeroes[i]);
            if (hero != null) {
                results.add(hero);
            }
        }

        PlayerHero[] playerHeroes = new PlayerHero[results.size()];
        for (int i = 0; i < playerHeroes.length; i++) {
            playerHeroes[i] = (PlayerHero) results.get(i);
        }

        return playerHeroes;
    }

    /**
     * Linear scan by uid; a null uid gives null.
     */
    public PlayerHero findHeroByUid(String uid) {
        if (uid != null) {
            ItemsCollection heroes = profile.getPlayerHeros();
            for (int i = 0; i < heroes.size(); i++) {
                PlayerHero hero = (PlayerHero) heroes.getItemAt(i);
                if (hero.getUid().equals(uid)) {
                    return hero;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public PlayerItem findItemByUid(String uid) {
        if (uid != null) {
            ItemsCollection items = profile.getPlayerItems();
            for (int i = 0; i < items.size(); i++) {
                PlayerItem item = (PlayerItem) items.getItemAt(i);
                if (item.getUid().equals(uid)) {
                    return item;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public TavernHero[] getTavernHeroes() {
        int size = profile.tavernHeros.size();
        TavernHero[] heros = new TavernHero[size];
        for (int i = 0; i < size; i++) {
            heros[i] = (TavernHero) profile.tavernHeros.getItemAt(i);
        }

        return heros;
    }

    /**
     * Up to three rows of hole data become LordItem → time; short or null rows add a null → null
     * entry, and since they share the null key the map holds at most one such entry. Each row's
     * time must parse as a long.
     */
    public HashMap getHoleMap() {
        String[][] holeData = profile.getHole();
        if (holeData == null) {
            holeData = new String[0][0];
        }
        HashMap holeMap = new HashMap(3);
        for (int i = 0; i < 3; i++) {
            if (i < holeData.length && holeData[i] != null) {
                LordItem lordItem = (LordItem) getItemSpec2(holeData[i][0]);
                holeMap.put(lordItem, Long.parseLong(holeData[i][1]));
            } else {
                holeMap.put(null, null);
            }
        }

        return holeMap;
    }

    public PlayerIsland handleIsland(AsObject itemData, int status) {
        String uid = itemData.getProperty("uid").toString();
        return handlePlayerIsland(itemData, uid, status);
    }

    public PlayerBuff applyBuff(AsObject itemData, int status) {
        String uid = itemData.getProperty("uid").toString();
        return handlePlayerBuff(itemData, uid, status);
    }

    /**
     * A value of 150 becomes 100 and a negative one 0 before scaling.
     */
    public float clampPowerPct(int percent) {
        percent = MathUtil.clamp(percent, 0, 100);
        return percent * Sys.battleLordAddition;
    }

    public String formatPercent(int percent) {
        return percent + "%";
    }

    /**
     * Integer.MAX_VALUE when the hero is null or ExpSet-2-<level> is missing.
     */
    public int getExpRequired(PlayerHero player) {
        int result = Integer.MAX_VALUE;

        if (player != null) {
            ExpSet expSet = getExpSet(2, player.getLevel());

            if (expSet != null) {
                result = expSet.getExp();
            }
        }

        return result;
    }

    /**
     * The first prize with either activity id decides: 1 for the get activity, which also stores
     * its level1 text in GameMain.lastTipText, and 2 for the exchange one; 0 otherwise.
     */
    public int getActivityState() {
        ItemsCollection activities = profile.getActivityPrizes();
        if (activities != null && activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                ActivityPrize activity = (ActivityPrize) activities.getItemAt(i);
                if (activity.getActivityId() == ActivityIds.activityGet) {
                    GameMain.lastTipText = activity.getLevel1();
                    System.out.println("领取过激活码World.activity_code=" + GameMain.lastTipText);
                    return 1;
                } else if (activity.getActivityId() == ActivityIds.activityExchange) {
                    System.out.println("兑换过奖品World.activity_code=" + GameMain.lastTipText);
                    return 2;
                }
            }
        }

        return 0;
    }

    /**
     * Count of the first stack only; further stacks of the same spec are not added.
     */
    public int getItemCount(String itemId) {
        if (itemId != null) {
            Vector matches = getItemsById(itemId);
            if (matches.size() > 0) {
                return ((PlayerItem) matches.elementAt(0)).getNumber();
            }
        }

        return 0;
    }

    /**
     * 720 minutes minus 15 per layer above 1, returned in ms: layer 1 gives 43200000 and layer 5
     * gives 39600000. From layer 50 the result is negative.
     */
    public static long getCooldownMillis(int layer) {
        int baseMinutes = 12 * 60;
        int offset = 15 * (layer - 1);
        return (baseMinutes - offset) * 60 * 1000;
    }

    /**
     * Output of BuildingSet-7-<level> plus Sys.sawmillTimesAdd; the set must exist.
     */
    public int getSawmillOutput(int level) {
        String buildingSetId = "BuildingSet-7-" + level;
        BuildingSet bs = (BuildingSet) getItemSpec2(buildingSetId);
        return bs.getOutputValue() + Sys.sawmillTimesAdd;
    }

    /**
     * First building of type 3.
     */
    public PlayerBuilding findLumberBuilding() {
        for (int i = 0; i < profile.playerBuildings.size(); i++) {
            PlayerBuilding playerBuilding = (PlayerBuilding) profile.playerBuildings.getItemAt(i);
            Building buildingSpec = getBuildingSpec(playerBuilding);
            if (buildingSpec.getBuildingTypeId() == 3) {
                return playerBuilding;
            }
        }

        return null;
    }

    // 拆除时按累计建造消耗返还木材、矿石，并扣除繁荣度
    public void showDemolishRefund(PlayerBuilding building) {
        int buildingTypeId = getBuildingSpec(building).getBuildingTypeId();
        int level = building.getLevel();
        int totalMine = 0;
        int totalWood = 0;
        int totalProsperity = 0;

        // Sums prosperity, wood and mine over every level from 1 to the current one, so each set
        // from BuildingSet-<type>-1 up must exist.
        for (int lv = 1; lv <= level; lv++) {
            BuildingSet set = getBuildingSet(buildingTypeId, lv);
            totalProsperity += set.getProsperity();
            totalWood += set.getWood();
            totalMine += set.getMine();
        }

        // Refunds are truncated toward zero. count is the number of queued entries, prosperity
        // always plus wood and mine when positive: totals of 1000 wood and 0 mine with a rate of
        // 0.5 queue 500 wood and the prosperity loss, each with count 2.
        int woodRefund = (int) (totalWood * RefundConfig.refundRate);
        int mineRefund = (int) (totalMine * RefundConfig.refundRate);
        int count;
        if (woodRefund > 0) {
            count = 1 + 1;
        } else {
            count = 1;
        }
        if (mineRefund > 0) {
            count++;
        }

        if (woodRefund > 0) {
            WorldMap2.queueResource(1, woodRefund, count);
        }
        if (mineRefund > 0) {
            WorldMap2.queueResource(2, mineRefund, count);
        }
        WorldMap2.queueResource(3, -totalProsperity, count);
    }

    /**
     * Seconds: spec interval minus LimitConfig.limitMain per level above 1, at least 300, returned
     * in ms. Interval 3600, limitMain 60 and level 11 give 3000 s, 3000000 ms.
     */
    public long getBuildingInterval(PlayerBuilding building) {
        int interval = building.getLevel() - 1;
        int upSecond = LimitConfig.limitMain;
        int inter = 300;

        int timer = Math.max(((Building) getItemSpec2(building.getItemId())).getInterval() - interval * upSecond, inter);

        return timer * 1000;
    }

    /**
     * A non-positive spec gives 0. The level drives both the rate and the ExpSet-2-<level> lookup,
     * and the product rate × expHour × spec is rounded.
     */
    public int calcHourlyOutput(int level, int spec) {
        if (spec <= 0) {
            return 0;
        }
        return Math.round(getRateOfLevel(level) * getExpHourRate(level) * spec);
    }

    /**
     * The parameter is used as an ExpSet level, and that set must exist.
     */
    public float getExpHourRate(int expTypeId) {
        ExpSet expSet = (ExpSet) getItemSpec2("ExpSet-2-" + expTypeId);
        return expSet.getExpHour();
    }

    /**
     * True as soon as a building of type 11 or above has reached its last collection time plus its
     * spec interval in seconds. The lookup goes through getInstance, so cachedInstance must be
     * set.
     */
    public boolean hasBuildingReady() {
        for (int i = 0; i < profile.playerBuildings.size(); i++) {
            PlayerBuilding building = (PlayerBuilding) profile.playerBuildings.getItemAt(i);
            if (getBuildingSpec(building).getBuildingTypeId() >= 11) {
                long finishTime = building.getLastGetTime() + getInstance().getBuildingSpec(building).getInterval() * 1000;
                long remaining = GameMain.remainingMillis(finishTime);
                if (remaining == 0) {
                    return true;
                }
            }
        }

        return false;
    }
}
