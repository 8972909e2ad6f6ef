/*
 * Replays a recorded battle from an owned item and shows its result. start() reads the user
 * profile and battle data from GameMain, loadBattle parses both sides' rosters, rewards and
 * resources, layoutMap centres the map on screen, and buildTeams builds two Formations of
 * CombatUnits that are bound to each other as opponents. Each frame handles touches on a
 * GuidePage, updates both teams, re-sorts units by y, advances the result timer once timing is on,
 * and draws the map, units, info bars, banner and result panel. The frames run while the static
 * running flag is true, either inside run() or one per pump() call, and release() follows once the
 * flag is false; start() must come first.
 */
package battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.core.BitmapCache;
import app.core.MathUtil;
import app.core.SoundPlayer;
import animation.CanvasHelper;
import ui.GuidePage;
import ui.HotArea;

import cn.belranex.common.util.StringUtil;
import com.dorrano.items.owned.OwnedItem;

import gameEngine.ActionResultHandler;
import gameEngine.BaseScreen;
import gameEngine.GameConstants2;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.GameView;

import java.util.List;

import model.item.cn.x6game.business.battlefield.FightPVE;
import model.item.cn.x6game.business.battlefield.FightPVP;
import model.item.itemspec.cn.x6game.gamedesign.hero.Hero;
import model.item.itemspec.cn.x6game.gamedesign.item.Item;
import model.item.itemspec.cn.x6game.gamedesign.npc.NPCGroup;
import model.user.UserProfile;

/**
 * 战斗场景类
 * 
 * 解析战斗记录，创建左右两队，运行战斗循环并显示战斗结果面板。
 */
public class BattleScene 
{
	/** NPC 每级对应的兵力 */
	public final static int LEVEL_POWER = 50;
	
	public static final int STATE_NONE  = 0;
	
	public static final int STATE_ONE   = 1;
	
	public static final int STATE_TWO   = 2;
	
	public static final int STATE_THREE = 3;
	
	public static final int STATE_FOUR  = 4;
	
	public static final int STATE_FIVE	 = 5;
	
	public static final int STATE_SIX   = 6;
	
	public static final int MAX_TEAM_SIZE = 5;
	
	/**
	 * Horizontal inset used for the team name and power text, and passed to each commander's
	 * BattleUnit constructor.
	 */
	public final static int LAYOUT_OFFSET = 20;
	
	/** 计时达到该值后显示结果横幅 */
	public final static int PANEL_ROUND = 40;
	
	/** 战斗循环是否继续 */
	public static boolean running = false;
	
	/** 技能图标 - 第一个 */
	public static final BattleSprite SKILL_BUFF_1 = 
		new BattleSprite( "b_skill01", 0, true );
	
	/** 技能图标 - 第二个 */
	public static final BattleSprite SKILL_BUFF_2 = 
		new BattleSprite( "b_skill02", 0, true );
	
	/** 技能图标 - 第三个 */
	public static final BattleSprite SKILL_BUFF_3 = 
		new BattleSprite( "b_skill03", 0, true );
	
	/** 技能图标数组 */
	public final static BattleSprite[] SKILL_BUFFS = 
		{ SKILL_BUFF_1, SKILL_BUFF_2, SKILL_BUFF_3 };
	
	public static int lastSkillIndex  = 0;
	
	/** 己方技能序号 */
	public static int selfSkillIndex  = 0;
	
	/** 敌方技能序号 */
	public static int enemySkillIndex = 0;

	/** 左侧队伍 */
	private Formation leftTeam    = null;
	
	/** 右侧队伍 */
	private Formation rightTeam   = null;
	
	/** 战场背景图 */
	private Bitmap  mapBitmap = null;
	
	/** 绘制画布 */
	private Canvas canvas      = null;
	
	
	/**
	 * Screen size is copied once when the scene is built; layoutMap centres the map inside it.
	 */
	private int screenWidth   = GameConstants2.SCREEN_WIDTH;
	private int screenHeight  = GameConstants2.SCREEN_HEIGHT;
	/**
	 * Map bounds in screen pixels; mapRight = mapLeft + mapWidth and mapBottom = mapTop +
	 * mapHeight only when layoutMap sets them, not when the setters are used.
	 */
	private int mapLeft       = 0;
	private int mapRight      = 0;
	private int mapTop        = 0;
	private int mapWidth      = 0;
	private int mapHeight     = 0;
	/**
	 * Both teams' units in one array, filled by collectUnits (left first) and reordered by y every
	 * frame by sortUnits, which sets the drawing order.
	 */
	private CombatUnit[] allUnits = null;
	private int mapBottom     = 0;
	/**
	 * Y coordinate of each formation row, one entry per slot of the larger team, built by
	 * layoutUnits.
	 */
	private int[] rowYs       = null;
	
	/**
	 * Speed scale handed to each left unit's Health, picked by unit index modulo the array length.
	 */
	private float[] leftSpeedScales   = { 0.8f, 0.9f, 1.0f, 1.1f };
	
	/**
	 * Four values passed, in this order, to every left HeroAttributes.
	 */
	private int[]   leftLayout        = { 1155, 100, 876, 1200 };
	
	/**
	 * Four scale values passed, in this order, to every left HeroAttributes after the layout
	 * values.
	 */
	private float[] leftScales  = { 1.0f, 0.5f, 1.5f, 2.0f };
	
	private float   attackRatio       = 0.6f;
	
	private int     moveDuration      = 500;
	/**
	 * Left fight strength, drawn after the "战斗力" label.
	 */
	private int     leftPower         = 0;
	/**
	 * Left skill item id; skillIndexOf turns it into selfSkillIndex.
	 */
	private String  leftSkills        = "";
	
	/** 道具奖励：名称与数量 */
	private String[][] leftRewards = null;
	
	/** 资源数量 */
	private String[] resources     = null;
	
	/**
	 * Right-side copies of the left tuning arrays, used the same way by buildTeams.
	 */
	private float[] rightSpeedScales   = { 0.8f, 0.9f, 1.0f, 1.1f };
	
	private int[]   rightLayout        = { 1155, 100, 876, 1200 };
	
	private float[] rightScales  = { 1.0f, 0.5f, 1.5f, 2.0f };
	
	/**
	 * Field initialisers run in declaration order, so these take the left values already assigned
	 * above.
	 */
	private float   rightAttackRatio  = attackRatio;
	private int     rightMoveDuration = moveDuration;
	private int rightPower            = 0;
	private String  rightSkills       = "";
	
	// Button sprite on the result panel
	private BattleSprite skillButton = null;
	
	// User data
	private UserProfile userProfile = null;
	/**
	 * Source of the win flag, hero rosters, fight strengths and skill ids for the item; set in
	 * start().
	 */
	ActionResultHandler battleData = null;
	/**
	 * Opponent name: the PVP target name or the NPC group name.
	 */
	private String      enemyName   = null;
	
	// Battle item
	public OwnedItem item       = null;
	
	/**
	 * Parallel arrays with one slot per left roster row: career from the hero spec, attack from
	 * column 1, remaining hp from column 2.
	 */
	public UnitType[] leftCareers = null;
	public int[]      leftAttacks = null;
	public int[]      leftHp      = null;
	public int leftCount          = 0;
	
	/**
	 * Parallel arrays for the right side; powers come from roster column 1 in PVP and from NPC
	 * level times LEVEL_POWER in PVE.
	 */
	public UnitType[] rightCareers = null;
	public int[]      rightPowers  = null;
	public int[]      rightHp      = null;
	public int rightCount          = 0;
	
	/**
	 * Raw left roster rows; columns 1 to 6 are read here, with column 4 as the name, column 6 as
	 * the hero spec id and column 5 as the result column.
	 */
	public String[][] leftRows   = null;
	public String[][] rightRows  = null;
	
	/**
	 * When true, every updateTeams call advances elapsed; start() turns it on at once if either
	 * side has no units.
	 */
	public boolean timing       = false;
	/**
	 * True from elapsed PANEL_ROUND (40) onwards; shows the centre banner.
	 */
	public boolean showPanel   = false;
	
	/** 计时帧数 */
	public int elapsed = 0;
	
	/**
	 * True from elapsed 50 onwards, ten frames after the banner, and shows the result panel.
	 */
	public boolean showResult = false;
	/**
	 * Chooses which panel is drawn, not the outcome; hot areas 2 and 3 switch it to false and hot
	 * area 4 switches it back to true.
	 */
	public boolean isVictory  = true;
	
	/**
	 * The real outcome from the battle data; it picks the banner half, the panel titles and
	 * images, the resource sign and which team retreats.
	 */
	private boolean win = false;
	
	/**
	 * Derived as (elapsed - 40) / 10 clamped to 1..4, so elapsed 45 gives 0, raised to 1, and
	 * elapsed 75 gives 3.
	 */
	int resultStep = 10;
	
	/** 外部循环驱动时使用的点击区域 */
	private GuidePage pumpGuide = null;
	
	Matrix matrix  = new Matrix();
	Paint  paint   = new Paint();

	/**
	 * 使用战斗记录创建场景
	 */
	public BattleScene( OwnedItem item )
	{
		// Only stores the item; nothing is parsed or built until start().
		this.item = item;
	}
	
	/**
	 * 战斗主循环
	 */
	private void runLoop()
	{
		// Blocks the calling thread, one frame per pass, until something clears the static running
		// flag.
		GuidePage guide = new GuidePage( PANEL_ROUND, "UI_BATTLE" );

		while ( running )
		{
			loopOnce( guide );
		}
	}
	
	/**
	 * 战斗循环的一轮：处理点击，更新双方，绘制一帧
	 */
	private void loopOnce( GuidePage guide )
	{
		// Input is polled before the state update, so a tap acts within the frame that drew the
		// area.
		guide.handleTouch( false );
		
		if ( guide.hasPressedArea() )
		{
		}
		
		// Id 0 is the map's corner marker and ends the loop; 2 and 3 come from the victory panel
		// and 4 from the defeat panel. Clearing drops the old panel's areas, which the next drawn
		// panel registers again.
		if ( guide.hasActiveArea() )
		{
			switch ( guide.getActiveId() )
			{
			case 0:
				running = false;
				break;
			case 2:
				isVictory = false;
				guide.clearAreas();
				break;
			case 3:
				isVictory = false;
				guide.clearAreas();
				break;
			case 4:
				isVictory = true;
				guide.clearAreas();
				break;
			default:
				break;
			}
			
			guide.releaseActive();
		}
		
		// The update runs before drawing, so each frame shows the state after this tick.
		updateTeams();
		
		drawFrame( canvas, guide );
	}
	
	/**
	 * 由外部循环驱动时运行一轮战斗；战斗结束后释放资源
	 */
	public void pump()
	{
		// The guide is created on the first call and kept, so hot areas and press state carry over
		// between pumped frames.
		if ( pumpGuide == null )
			pumpGuide = new GuidePage( PANEL_ROUND, "UI_BATTLE" );
		
		loopOnce( pumpGuide );
		
		if ( !running )
			release();
	}
	
	/**
	 * Both teams move first, then units are re-sorted, so drawing follows the new positions.
	 */
	private void updateTeams()
	{
		leftTeam.update();
		rightTeam.update();
		sortUnits();
		
		if ( timing )
			advanceTimer();
	}
	
	/**
	 * Timeline example: at elapsed 40 the banner appears with resultStep 1, at 50 the panel
	 * appears, and from 80 resultStep stays at 4.
	 */
	private void advanceTimer()
	{
		if ( timing )
			elapsed++;

		showPanel  = ( elapsed >= PANEL_ROUND );
		showResult  = ( elapsed >= 50 );
		
		if ( showPanel )
		{
			resultStep = ( elapsed - PANEL_ROUND ) / 10;
			resultStep = MathUtil.clamp( resultStep, 1, 4 );
		}
	}
	

	/**
	 * Commanders are drawn before the units, so units overlap them.
	 */
	private void drawTeams( Canvas canvas )
	{
		if ( leftTeam.getCommander() != null )
			leftTeam.getCommander().draw( canvas );
		
		if ( rightTeam.getCommander() != null )
			rightTeam.getCommander().draw( canvas );
		
		drawUnits( canvas );
	}

	/**
	 * 绘制屏幕中央的结果横幅
	 */
	private void drawBanner( Canvas canvas, int step )
	{
		// The banner is centred on the screen, not the map, and is drawn after the clip is
		// removed.
		int cx = GameConstants2.SCREEN_WIDTH  / 2;
		int cy = GameConstants2.SCREEN_HEIGHT / 2;
		
		Bitmap banner = BitmapCache.getCachedPrimary( "ui/u_156.png" ); 
		
		// 横幅底图
		CanvasHelper.drawImageAnchored( 
			canvas, 
			banner, 
			CanvasHelper.getFlipMode( false, false ),
			cx, 
			cy,
			18 );
		
		Bitmap text = BitmapCache.getCachedPrimary( "ui/u_157.png" ); 
		
		// The text image holds two equal rows: the top half is used on a win and the bottom half
		// on a loss.
		int textH = text.getHeight() / 2;
		int textW = text.getWidth();
		
		// 绘制文字：胜利取上半部分，失败取下半部分
		CanvasHelper.drawImageTransformed(
			canvas,
			text,
			0,
			win ? 0 : textH,
			textW,
			textH,
			CanvasHelper.getFlipMode( false, false ),
			cx,
			cy,
			18 );
	}
	
	/**
	 * 绘制数字
	 */
	private void drawNumber( 
		Canvas canvas,
		int    number,
		int    cx,
		int    y )
	{
		// The digit image is split into ten equal cells; each character picks its cell by its
		// offset from '0', and digits are laid out left to right from cx, so 307 uses cells 3, 0,
		// 7 at cx, cx + w and cx + 2w. Each character must be a digit for its cell to fall in
		// 0..9.
		Bitmap numbers = BitmapCache.getCachedPrimary( "ui/u_58.png" );
		
		int w = numbers.getWidth() / 10;
		int h = numbers.getHeight();
		
		String text = ""+number;
		
		for( int i = 0; i < text.length(); i++ )
		{
			int  c = ( (int)text.charAt(i) - 48 );
			
			CanvasHelper.drawImageTransformed(
				canvas,
				numbers,
				c * w,
				0,
				w,
				h,
				CanvasHelper.getFlipMode( false, false ),
				cx + i * w,
				y,
				9 );
		}
	}
	
	/**
	 * 绘制兵种图标和兵力
	 */
	private void drawCareerBadge( 
		Canvas   canvas,
		int      x,
		int      y,
		UnitType career,
		int      count )
	{
		// The icon image holds three equal cells: archers use cell 1, musketeers cell 2, and
		// riders or any other type cell 0. The count is drawn 2 px to the right of the icon.
		Bitmap icons = BitmapCache.getCachedPrimary( "ui/u_57.png" );
				
		int pad = 2;
		
		int w = icons.getWidth() / 3;
		int h = icons.getHeight();
		
		int sx = 0;
		
		if ( career == UnitType.TYPE_ARCHER )
			sx = w;
		else if ( career == UnitType.TYPE_MUSKETEER )
			sx = w * 2;
		else if ( career == UnitType.TYPE_RIDER )
			sx = 0 * w;
		
		// 兵种图标
		CanvasHelper.drawImageTransformed(
			canvas,
			icons,
			sx,
			0,
			w,
			h,
			CanvasHelper.getFlipMode( false, false ),
			x,
			y,
			9 );
		
		// 兵力
		BaseScreen.drawText( 
			canvas, 
			""+count,
			10,
			0xffffffff,
			x + w + pad,
			y + (h + 10) / 2,
			Paint.Align.LEFT );
	} 

	/**
	 * 绘制一帧战斗画面
	 */
	private void drawFrame( 
		Canvas     canvas, 
		GuidePage  guide )
	{
		// Everything between save and restore is clipped to the map rectangle; the banner and
		// panels come after restore and are not clipped.
		int m = CanvasHelper.getFlipMode( false, false );
		
		canvas.save();
		canvas.clipRect( mapLeft, mapTop, mapRight, mapBottom );
		
		drawBackground( canvas );
		drawTeams( canvas );
		
		// 无单位的一方显示旗帜
		if ( leftTeam.frozen )
		{
			// A team with no units shows the left half of its banner image instead; because the
			// right team is only checked in the else branch, only the left banner appears when
			// both are empty.
			CanvasHelper.drawImageTransformed( 
				canvas, 
				leftTeam.banner, 
				0,
				0,
				leftTeam.banner.getWidth() / 2,
				leftTeam.banner.getHeight(),
				m,
				leftTeam.anchorX,
				leftTeam.anchorY,
				20 );
		}
		else if ( rightTeam.frozen )
		{
			CanvasHelper.drawImageTransformed( 
				canvas, 
				rightTeam.banner, 
				0,
				0,
				rightTeam.banner.getWidth() / 2,
				rightTeam.banner.getHeight(),
				m,
				rightTeam.anchorX,
				rightTeam.anchorY,
				17 );
		}
		
		// The arena frame and info are drawn after the units, so they sit on top.
		drawArena(  canvas, guide );
		drawTeamInfo( canvas );
		drawUnitBars(   canvas );
		canvas.restore();
		
		// 结果横幅
		if ( showPanel )
			drawBanner( canvas, resultStep );
		
		// 结果面板
		if ( showResult )
		{
			if ( isVictory )
				drawVictoryPanel( canvas, guide );
			else
				drawDefeatPanel( canvas, guide );
		}
		
		// Hands the finished frame to the view; every loop pass ends here.
		GameView.renderFrame();
	}
	
	/**
	 * 绘制可点击的按钮并登记点击区域
	 */
	private void drawMarker( 
		Canvas               canvas,
		GuidePage            guide,
		int id, int x, int  y, int flags )
	{
		// The marker image holds a normal frame and a pressed frame side by side, so each frame is
		// half the image width.
		Bitmap markerImage = BitmapCache.getCachedPrimary( "ui/u_56.png" ); 
		
		int fw = markerImage.getWidth() / 2;
		int fh = markerImage.getHeight();
		
		int defX = 
			BaseScreen.computeX( x, fw, flags );
			
		int defY = 
			BaseScreen.computeY( y, fh, flags );
			
		// The hot area is registered again on every draw at the same rectangle that is painted, so
		// touch and picture stay aligned.
		HotArea area = BaseScreen.registerHotArea( guide, id, 
			defX, defY, defX + fw, defY + fh );
		
		int sx = 0;
		int sy = 0;
		int sw = fw;
		int sh = fh;
		
		// The press state of the area registered this frame picks the right half of the image.
		if ( area != null && area.pressed )
		{
			sx = fw;
		}
		
		// 按下时取右半部分
		CanvasHelper.drawImageTransformed( 
			canvas, markerImage,
			sx, sy, sw, sh,
			CanvasHelper.getFlipMode( false, false ),
			defX, defY,
			9 );
	}
	
	/**
	 * 解析道具奖励
	 */
	private void parseRewards( OwnedItem item )
	{
		// In PVP only the sponsor side gets rewards; otherwise leftRewards stays null and the item
		// table shows empty rows.
		if ( item instanceof FightPVP )
        {
            FightPVP pvp = ( (FightPVP)item );
            
            if ( !pvp.getIsSponsor() )
            {
            	return;
            }
        }
		
		// The item id holds entries separated by '|' and fields separated by '@'. PVP entries need
		// at least three fields (spec id in field 1, count in field 2) and PVE entries at least
		// two (spec id in field 0, count in field 1).
		String itemId = item.getItemId();
		
		if ( itemId != null )
		{
			String[] datas = itemId.split( "\\|" );
			
			if ( datas != null )
			{
				// Sized to the entry count; skipped entries leave a null slot, so slot i always
				// matches entry i.
				leftRewards = new String[datas.length][];
				
				for( int i = 0; i < datas.length; i++ )
				{
					if ( datas[i] == null || datas[i].length() <= 0 )
					{
						continue;
					}
					
					String[] parts = datas[i].split( "\\@" );
					
					if ( item instanceof FightPVP )
					{
						if ( parts == null || parts.length < 3 )
						{
							continue;
						}
						
						// The pair is created before the spec lookup; if no spec is found it keeps
						// two nulls and the panel skips it.
						leftRewards[i] = new String[2];
						
						String id = parts[1];
						
						if ( id != null )
						{
							Item it = 
								(Item) ActionResultHandler
									.getItemSpec2( id  );
							
							if ( it != null )
							{
								leftRewards[i][0] = it.getName();
								leftRewards[i][1] = parts[2];
							}
						}
					}
					else
					{
						if ( parts == null || parts.length < 2 )
						{
							continue;
						}
						
						leftRewards[i] = new String[2];
						
						String id = parts[0];
						
						if ( id != null )
						{
							Item it = 
								(Item) ActionResultHandler
									.getItemSpec2( id  );
							
							if ( it != null )
							{
								leftRewards[i][0] = it.getName();
								leftRewards[i][1] = parts[1];
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 绘制单位
	 */
	private void drawUnits( Canvas canvas )
	{
		// Units are drawn in the y order left by sortUnits, so lower units are painted over higher
		// ones.
		for( int i = 0; i < allUnits.length; i++ )
		{
			allUnits[i].draw( canvas );
		}
	}
	
	/**
	 * A 443 by 213 panel centred across the map 70 px below its top; the title still follows win,
	 * not the panel type.
	 */
	private void drawVictoryPanel( Canvas canvas, GuidePage guide )
	{
		int gap    = 10;
		int left   = (mapLeft + mapRight - 443) / 2;
		int top    = mapTop + 70;
		int right  = left + 443;
		int bottom = top + 213;
		
		int cx = (left + right) / 2;
		
		CanvasHelper.drawRect(
			canvas,
			left,
			top,
			right,
			bottom,
			0xffe1d3bb,
			true );
		
		Bitmap corner = 
			BitmapCache.getCachedPrimary( "ui/u_137.png" );
		
		int imgH = corner.getHeight();

		// 面板边框
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( false, false ), 
			left, 
			top, 
			9 );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( true, false ), 
			right, 
			top, 
			12 );
		
		corner = 
			BitmapCache.getCachedPrimary( "ui/u_138.png" );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( false, false ), 
			left, 
			top + imgH, 
			9 );
		

		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( true, false ), 
			right, 
			top + imgH, 
			12 );
		
		corner = 
			BitmapCache.getCachedPrimary( "ui/u_139.png" );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( false, false ), 
			left, 
			bottom, 
			33 );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( true, false ), 
			right, 
			bottom, 
			36 );
		
		BaseScreen.drawText( 
			canvas, 
			win ? "战斗胜利" : "战斗失败",
			20,
			0xff2d1609,
			cx, 
			top + 34,
			Paint.Align.CENTER );
		
		int coltop    = top + 51;
		int colHeight = 26;
		int width     = 415;
		
		corner = 
				BitmapCache.getCachedPrimary( "ui/u_140.png" );
		
		int colleft  = (left + right - width) / 2;
		int colright = colleft + width;
		
		CanvasHelper.drawNestedRects(
			canvas, 
			colleft + 35, 
			coltop - 1,
			colright - 35, 
			coltop + colHeight - 1,
			new int[] { 0xff856b61, 0xffab997e, 0xff000000 },
			true );
		
		// 表头两端
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( false, false ), 
			colleft, 
			coltop,
			9 );

		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( true, false ), 
			colright, 
			coltop, 
			12 );
		
		// 列宽
		int[] widths = { 51, 85, 48, 50, 56, 78 };
		
		// 表头文字
		String[] titles = 
			{ "英雄", "兵力", "损失", "恢复", "经验值", "战果" };
		
		// Text baseline sits roughly in the middle of the 26 px header for a 16 px font.
		int baseY = 
			(coltop + coltop + colHeight + 16 ) / 2;
		
		int x = colleft;
		
		// Column widths add up to give each title's centre: 51, 136, 184, 234, 290 and 368 px from
		// colleft.
		for ( int i = 0; i < titles.length; i++ )
		{
			x += widths[i];
			
			BaseScreen.drawText(
				canvas,
				titles[i],
				16, 
				0xffffffff,
				x,
				baseY,
				Paint.Align.CENTER );
		}
	
		int rowTop   = coltop + 31;
		int rowRight = colleft + 321;
		
		// Four rows are always drawn, with a 30 px pitch (26 px row plus 4 px gap); roster rows
		// beyond the fourth are not shown.
		for( int i = 0; i < 4; i++ )
		{
			int y1 = rowTop + i * (colHeight + 4);
			int y2 = y1 + colHeight;
			
			CanvasHelper.drawRect( 
				canvas, 
				colleft,
				y1,
				rowRight,
				y2, 
				0xffb59e81, 
				true );
			
			if ( leftRows == null || 
				 i >= leftRows.length || 
				 leftRows[i] == null )
			{
				continue;
			}
			
			int cy = (y1 + y2 + 16 ) / 2;
			
			String name = leftRows[i][4];
			
			if ( name == null )
				name = "--";
			
			// Shown under "损失": column 1 minus column 2, for example 1000 and 850 give 150; a
			// non-numeric field throws NumberFormatException.
			int killed = 
				Integer.parseInt( leftRows[i][1] ) -
				Integer.parseInt( leftRows[i][2] );
			
			String data[] = 
				{
					name,
					leftRows[i][1],
					""+killed,
					leftRows[i][3],
					leftRows[i][5]
				};
			
			x = colleft;

			for ( int j = 0; j < data.length; j++ )
			{
				x += widths[j];
				
				BaseScreen.drawText(
					canvas,
					data[j],
					16,
					0xff2d1609,
					x, 
					cy,
					Paint.Align.CENTER );
			}
		}
		
		// A box beside the table holds an image chosen by win and a "点击查看" button registered as
		// hot area 2.
		int boxX = left + 339;
		int boxY = top + 82;
		
		CanvasHelper.drawRect( 
			canvas, 
			boxX, 
			boxY, 
			boxX + 90,
			boxY + 116,
			0xffb59e81, 
			true );
		
		int ix = boxX + 6;
		int iy = boxY + 6;
		
		String imageName = win ? "BOX3.png" : "u_211.png";
		
		BaseScreen.drawNamedImage(
			canvas,
			imageName,
			ix, 
			iy,
			null, 
			-1, 
			-1,
			false );
		
		int fontSize = 16;
		String text = "点击查看";
		
		BaseScreen.drawButton(
			canvas,
			text,
			fontSize,
			ix + 37,
			iy + 75 + 3,
			77, 
			10,
			guide,
			2 );

		int bx = right - gap;
		int by = top + 137;
		
		// The button is still positioned, drawn and advanced a frame while visible is false.
		skillButton.visible = false;
		skillButton.setPosition( bx, by );
		skillButton.draw( canvas );
		skillButton.updateFrame();
		
		// Hot area 3 is a 40 px square centred horizontally on the button and ending at its y, so
		// bx = 100, by = 200 gives 80..120 by 160..200.
		int hx = bx - 40 / 2;
		int hy = by - 40;
		
		BaseScreen.registerHotArea( 
			guide, 
			3,
			hx,
			hy, 
			hx + 40,
			40 + hy );
	}
	
	// 解析资源数量，失败时非零值前加负号
	private void parseResources( OwnedItem item )
	{
		// Resources come from the PVP or PVE record; any other item type leaves res null and takes
		// the blank branch.
		String res = null;
		
		if ( item instanceof FightPVP )
		{
			FightPVP pvp = (FightPVP) item;
			
			res = pvp.getRes();
		}
		else if ( item instanceof FightPVE )
		{
			FightPVE pve = (FightPVE) item;
			
			res = pve.getRes();
		}
		
		if ( !StringUtil.isBlank( res ) )
		{
			// Relies on win having been set first, which loadBattle does before calling this.
			resources = res.split( "@" );
			
			// On a loss every non-"0" value gets a minus sign, so "100@0@30@5" becomes -100, 0,
			// -30, -5.
			if ( !isWin() )
			{
				for ( int i = 0; i < resources.length; i++ )
				{
					if ( !resources[i].equals( "0" ) )
					{
						resources[i] = "-"+resources[i];
					}
				}
			}
		}
		else
		{
			// The defeat panel reads four entries, so the default has four zeros.
			resources = new String[] 
          	    { "0", "0", "0", "0" };
		}
	}
	
	/**
	 * Maps a skill id to 0, 1 or 2 by its place in the list; null, empty or unknown ids give 0.
	 */
	private int skillIndexOf( String skill )
	{
		int index = 0;
		
		if ( skill != null && skill.length() > 0 )
		{
			String[] consts = 
				{ "b_skill01", "b_skill02", "b_skill03" };
			
			// A negative result from MathUtil.indexOf is raised to 0 by the next line.
			index = MathUtil.indexOf( consts, skill );
			
			index = Math.max( index, 0 );
		}
		
		return index;
	}
	
	/**
	 * 绘制背景
	 */
	private void drawBackground( Canvas canvas )
	{
		// Anchored at the map's top-left corner.
		Bitmap back = 
				BitmapCache.getCachedPrimary( 
					"ui/f_bg.png" );
		
		int m = CanvasHelper.getFlipMode( false, false );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			back,
			m,
			mapLeft, 
			mapTop,
			9 );
	}
	
	/**
	 * Same frame as the victory panel, but with two 201 px tables: resources on the left from left
	 * + 14 and items on the right from left + 229.
	 */
	private void drawDefeatPanel( Canvas canvas, GuidePage guide )
	{
		int left   = (mapLeft + mapRight - 443) / 2;
		int top    = mapTop + 70;
		int right  = left + 443;
		int bottom = top + 213;
		
		int cx = (left + right) / 2;
		
		CanvasHelper.drawRect(
			canvas,
			left,
			top,
			right,
			bottom,
			0xffe1d3bb,
			true );
		
		Bitmap corner = 
			BitmapCache.getCachedPrimary( "ui/u_137.png" );
		
		int imgH = corner.getHeight();
		
		// 面板边框
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( false, false ), 
			left, 
			top, 
			9 );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( true, false ), 
			right, 
			top, 
			12 );
		
		corner = 
			BitmapCache.getCachedPrimary( "ui/u_138.png" );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( false, false ), 
			left, 
			top + imgH, 
			9 );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( true, false ), 
			right, 
			top + imgH, 
			12 );
		
		corner = 
			BitmapCache.getCachedPrimary( "ui/u_139.png" );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( false, false ), 
			left, 
			bottom, 
			33 );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( true, false ), 
			right, 
			bottom, 
			36 );
		
		BaseScreen.drawText( 
			canvas, 
			win ? "战斗胜利" : "战斗失败",
			20,
			0xff2d1609,
			cx, 
			top + 34,
			Paint.Align.CENTER );
		
		int coltop    = top + 51;
		int colleft   = left + 14;
		int colHeight = 26;
		int width     = 201;

		Bitmap tip = 
			BitmapCache.getCachedPrimary( 
				"ui/u_140.png" );
		
		corner = tip;
		
		// 资源表头
		CanvasHelper.drawNestedRects(
			canvas, 
			colleft + 35, 
			coltop - 1,
			colleft + width - 35, 
			coltop + colHeight - 1,
			new int[] { 0xff856b61, 0xffab997e, 0xff000000 },
			true );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( false, false ), 
			colleft, 
			coltop,
			9 );

		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( true, false ), 
			colleft + width, 
			coltop, 
			12 );
		
		// Header centres fall 65 and 150 px from the table's left edge.
		int[] widths = { 65, 85 };
		
		// 表头文字
		String[] lastRewards =
			{
				win ? "资源奖励" : "资源损失",
				"数量"
			};
		
		int baseY = 
			(coltop + coltop + colHeight + 16 ) / 2;
		
		int x = colleft;
		
		for ( int i = 0; i < lastRewards.length; i++ )
		{
			x += widths[i];
			
			BaseScreen.drawText(
				canvas,
				lastRewards[i],
				16,
				0xffffffff,
				x,
				baseY,
				Paint.Align.CENTER );
		}
		
		int rowTop = coltop + 31;
		
		int fontSize = 14;
		
		Bitmap icons = 
			BitmapCache.getCachedPrimary( "ui/u_35.png" );
		
		int iconH = icons.getHeight();
		
		// 资源图标在图片中的序号
		int[] xIndices = { 3, 0, 1, 2 };
		
		int iconX = colleft + 25;
		
		String[] lst = 
			{
				"金币",
				"粮食",
				"木材",
				"矿石"
			};
		
		int textX = colleft + 52;
		// Resource values are centred 150 px from colleft, in the second column.
		int vx = widths[0] + colleft + widths[1];
		
		for ( int i = 0; i < 4; i++ )
		{
			int y1 = rowTop + i * (colHeight + 4);
			
			CanvasHelper.drawRect( 
				canvas, 
				colleft,
				y1,
				colleft + width,
				y1 + colHeight,
				0xffb59e81, 
				true );
			
			// Each resource icon is a 24 px cell of the strip, and the row order gold, grain,
			// wood, ore uses cells 3, 0, 1, 2.
			CanvasHelper.drawImageTransformed(
				canvas,
				icons,
				xIndices[i] * 24,
				0,
				24,
				iconH,
				CanvasHelper.getFlipMode( false, false ),
				iconX,
				y1 + colHeight / 2,
				17 );
			
			int baseY0 = y1 + ( colHeight + fontSize) / 2;
			
			BaseScreen.drawText( 
				canvas, 
				lst[i],
				fontSize,
				0xff000000,
				textX,
				baseY0,
				Paint.Align.LEFT );
			
			BaseScreen.drawText( 
				canvas, 
				resources[i],
				fontSize,
				0xff000000,
				vx,
				baseY0,
				Paint.Align.CENTER );
		}
		
		int itemLeft  = left + 229;
		int itemRight = itemLeft + 201;
		
		// 道具表头
		CanvasHelper.drawNestedRects(
			canvas, 
			itemLeft + 35,
			coltop - 1,
			itemRight - 35,
			coltop + colHeight - 1,
			new int[] { 0xff856b61, 0xffab997e, 0xff000000 },
			true );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( false, false ), 
			itemLeft, 
			coltop,
			9 );

		CanvasHelper.drawImageAnchored( 
			canvas, 
			corner, 
			CanvasHelper.getFlipMode( true, false ), 
			itemRight, 
			coltop, 
			12 );
		
		widths  = new int[] { 65, 85 };
		
		// 表头文字
		String[] rewards = 
			{
				win ? "道具奖励" : "道具损失",
				"数量"
			};
		
		baseY = 
			(coltop + coltop + colHeight + 16 ) / 2;
		
		x = itemLeft;
		
		for ( int i = 0; i < rewards.length; i++ )
		{
			x += widths[i];
			
			BaseScreen.drawText(
				canvas,
				rewards[i],
				16,
				0xffffffff,
				x,
				baseY,
				Paint.Align.CENTER );
		}
		
		// Item names are centred at 65 px and counts at 150 px from itemLeft.
		int left1 = itemLeft + widths[0];
		int left2 = widths[0] + itemLeft + widths[1];
		
		// 已显示的道具行数
		int cntRen = 0;
		
		for ( int i = 0; i < 4; i++ )
		{
			int y1 = rowTop + i * (colHeight + 4);
			int y2 = y1 + colHeight;
			
			CanvasHelper.drawRect( 
				canvas, 
				itemLeft,
				y1,
				itemRight,
				y2, 
				0xffb59e81, 
				true );
			
			if ( leftRewards == null || 
				 i >= leftRewards.length || 
				 leftRewards[i] == null || 
				 leftRewards[i].length < 2 ||
				 leftRewards[i][0] == null || 
				 leftRewards[i][1] == null )
			{
				continue;
			}
			
			// Text rows are placed by cntRen, not i, so skipped or zero-count entries leave no
			// gaps; the background rows are still drawn at every i.
			int y = cntRen * (colHeight + 4) + rowTop + (colHeight + 14) / 2;
			
			// A count that isn't a number is ignored and that entry is not shown.
			try
			{
				if ( Integer.parseInt( leftRewards[i][1] ) != 0 )
				{
					BaseScreen.drawText( 
						canvas, 
						leftRewards[i][0],
						14,
						0xff000000,
						left1,
						y,
						Paint.Align.CENTER );
					
					BaseScreen.drawText( 
						canvas, 
						leftRewards[i][1],
						14,
						0xff000000,
						left2,
						y,
						Paint.Align.CENTER );
					
					cntRen++;
				}
			}
			catch ( Exception e ){}
		}
		
		int bx = left + 10;
		int by = top + 137;
		
		// Here the button is visible and highlighted on the panel's left side, and hot area 4 uses
		// the same 40 px rule as area 3.
		skillButton.visible = true;
		skillButton.setPosition( bx, by );
		skillButton.drawHighlight( canvas );
		
		int hx = bx - 40 / 2;
		int hy = by - 40;
		
		BaseScreen.registerHotArea( 
			guide, 
			4,
			hx,
			hy, 
			hx + 40,
			40 + hy );
	}

	/**
	 * 绘制双方名称、战斗力和总兵力
	 */
	private void drawTeamInfo( Canvas canvas )
	{
		int px = mapLeft + LAYOUT_OFFSET;
		
		px += 34;
		int cy = mapTop  + 29;

		BaseScreen.drawText( 
			canvas, 
			userProfile.getName(), 
			12,
			0xff92ee0b,
			px, 
			cy,
			Paint.Align.LEFT );
			
		BaseScreen.drawText( 
			canvas, 
			"战斗力",
			12,
			0xffffb700,
			px,
			cy + 19,
			Paint.Align.LEFT );
		
		BaseScreen.drawText( 
			canvas, 
			""+leftPower,
			12,
			0xffffffff,
			px + 41,
			cy + 19,
			Paint.Align.LEFT );
		
		// 左侧总兵力
		int nx = (mapLeft + mapRight) / 2 - 75 + 2;
		int ny = cy  - 10;
		
		// Total troops are the sum of current health over every unit of the side, drawn as image
		// digits to the left of the map centre.
		int total = 0;
		
		for ( int i = 0; i < leftTeam.getUnits().length; i++ )
		{
			total += leftTeam.getUnits()[i].getHealth()
				.getCurrentValue();
		}
		
		drawNumber( 
			canvas, 
			total,
			nx,
			ny );
		
		// Right text starts 127 px inside the map's right edge, laid out like the left text.
		px = mapRight - LAYOUT_OFFSET - (127 - 20);
		
		BaseScreen.drawText( 
			canvas, 
			enemyName, 
			12,
			0xff92ee0b,
			px, 
			mapTop + 29,
			Paint.Align.LEFT );
			
		BaseScreen.drawText( 
			canvas, 
			"战斗力",
			12,
			0xffffb700,
			px,
			mapTop + 29 + 19,
			Paint.Align.LEFT );
		
		BaseScreen.drawText( 
			canvas, 
			""+rightPower,
			12,
			0xffffffff,
			px + 41,
			mapTop + 29 + 19,
			Paint.Align.LEFT );
		
		// 右侧总兵力
		nx = (mapLeft + mapRight) / 2 + 32 - 2;
		total = 0;
		
		for ( int i = 0; i < rightTeam.getUnits().length; i++ )
		{
			total += rightTeam.getUnits()[i].getHealth()
				.getCurrentValue();
		}
		
		drawNumber( 
			canvas, 
			total,
			nx,
			ny );
	}
	
	/**
	 * 绘制战场边框和返回按钮
	 */
	private void drawArena( 
		Canvas    canvas, 
		GuidePage guide )
	{
		// The frame image overlays the map, and marker 0 at the top-right corner is the control
		// that ends the loop.
		Bitmap back = 
				BitmapCache.getCachedPrimary( 
					"ui/u_17951.png" );
		
		int m = CanvasHelper.getFlipMode( false, false );
		
		CanvasHelper.drawImageAnchored( 
			canvas, 
			back,
			m,
			mapLeft, 
			mapTop,
			9 );
		
		drawMarker( 
			canvas, 
			guide,
			0,
			mapRight,
			mapTop,
			12 );
	}
	
	private void drawUnitBars( Canvas canvas )
	{
		// Badges are 44 px apart along a row 21 px above the map bottom: left from mapLeft + 46,
		// right from mapRight - 215.
		int x = mapLeft + 23 * 2;
		int y = mapBottom - 21;
		
		for( int i = 0; i < leftTeam.getUnits().length; i++ )
		{
			drawCareerBadge( 
				canvas,
				x + i * 44, 
				y, 
				leftTeam.getUnits()[i].getUnitType(),
				leftTeam.getUnits()[i].getHealth().getCurrentValue() );
		}
		
		x = mapRight - 215;
		
		for( int i = 0; i < rightTeam.getUnits().length; i++ )
		{
			drawCareerBadge( 
				canvas, 
				x + i * 44, 
				y, 
				rightTeam.getUnits()[i].getUnitType(),
				rightTeam.getUnits()[i].getHealth().getCurrentValue() );
		}
	}
	
	/**
	 * 从战斗记录加载双方数据
	 */
	private void loadBattle()
	{
		// Win is set first because parseResources, called below, reads it through isWin().
		setWin( battleData.isWin( item ) );
		
		// A null roster becomes empty, which leaves the left team with no units and frozen.
		leftRows = battleData.getHeroRoster( item );
		
		if ( leftRows == null )
		{
			leftRows = new String[0][];
		}
		
		UnitType spec = null;
		
		leftCareers = new UnitType[leftRows.length];
		leftAttacks = new int  [leftRows.length];
		leftHp      = new int  [leftRows.length];
		leftCount   = leftRows.length;
		
		for ( int i = 0; i < leftRows.length; i++ )
		{
			// Column 6 is the hero spec id; the career comes from that hero's career id.
			Hero hero = 
				(Hero)ActionResultHandler.getItemSpec2( leftRows[i][6] );
			
			spec = GameDialogs.getUnitTypeByCode( hero.getCareerId() );
			leftCareers[i] = spec;
			leftAttacks[i] = Integer.parseInt( leftRows[i][1] );
			leftHp[i]      = Integer.parseInt( leftRows[i][2] );
        }
		
		// Rewards and resources are parsed here so the panels have data before any frame is drawn.
		parseRewards( item );
		parseResources( item );
		
		leftPower = battleData.getFightStrength( 
			item );
		
		leftSkills = 
			battleData.getSelfSkillItemId2( item );
		
		// Unknown or missing skill ids give index 0.
		selfSkillIndex = skillIndexOf( leftSkills );
		
		// 敌方数据
		if ( item instanceof FightPVP )
		{
        	// The PVP right side is built from the target's shown heroes in the same row layout as
        	// the left roster.
        	FightPVP pvp = ( (FightPVP)item );
        	
        	enemyName = pvp.getTargetName();
        	
            String[][] targetHeros = pvp.getShowTargetHeros();
            
            if ( targetHeros == null )
			{
            	targetHeros = new String[0][];
			}
            
            rightCareers = new UnitType[targetHeros.length];
            rightPowers  = new int[targetHeros.length];
            rightHp      = new int[targetHeros.length];
            rightCount   = targetHeros.length;
            
            for ( int i = 0; i < targetHeros.length; i++ )
    		{
    			Hero hero = 
    				(Hero)ActionResultHandler.getItemSpec2( targetHeros[i][6] );
    			
    			spec = GameDialogs.getUnitTypeByCode( hero.getCareerId() );
    			rightCareers[i] = spec;
    			rightPowers[i]  = Integer.parseInt( targetHeros[i][1] );
    			rightHp[i]      = Integer.parseInt( targetHeros[i][2] );
            }
    		
            rightPower = battleData.getTargetFightStrength2( item );
        }
        else
        {
        	// Any item that isn't FightPVP is cast to FightPVE, so only these two record types are
        	// accepted.
        	FightPVE pve = ( (FightPVE)item );
        	
        	String groupId = pve.getNpcGroupId();
        	
        	NPCGroup group = 
        		battleData.getNpcGroup( groupId );
        	
        	enemyName      = group.getName();
        	List careers  = group.getCareers();
        	rightCareers    = new UnitType[ careers.size() ];
        	rightPowers     = new int[ careers.size() ];
        	rightHp         = new int[ careers.size() ];
        	
        	rightCount      = careers.size();
        	
        	for ( int i = 0; i < careers.size(); i++ )
        	{
        		String strCareer = (String)careers.get( i );        		
        		
        		UnitType career  = GameDialogs.getUnitTypeByCode( 
        			Integer.parseInt( strCareer ) );
        		
        		rightCareers[i] = career;
        		// Every NPC unit gets level times 50, so a level-12 group gives 600 per unit.
        		rightPowers[i]  = group.getLevel() * LEVEL_POWER;
        		
        		// If the player won the PVE fight, every NPC unit ends with 0.
        		if ( pve.getWin() )
        		{
        			rightHp[i] = 0;
        		}
        		else
        		{
        			// With no end-soldier value the NPC keeps a tenth of its power, 600 giving 60;
        			// otherwise the value is capped at power, so 800 becomes 600.
        			if ( pve.getNpcEndSoldier() <= 0 )
            			rightHp[i] = rightPowers[i] / 10;
        			else
        			{
        				rightHp[i] = pve.getNpcEndSoldier();
        				
        				rightHp[i] = 
        						Math.min( rightHp[i], rightPowers[i] );
        			}
        		}
        	}
        	
        	rightPower = group.getFightStrength();
        }
		
		rightSkills = 
			battleData.getSkillItemId( item );
		
		enemySkillIndex = skillIndexOf( rightSkills );
	}
	
	/**
	 * 计算战场在屏幕中的位置
	 */
	private void layoutMap()
	{
		// The map bitmap is centred on the screen, so a 760 px map on an 800 px screen gives
		// mapLeft 20 and mapRight 780.
		mapBitmap = BitmapCache.getCachedPrimary( "map/f_bg.png" );
		
		mapWidth  = mapBitmap.getWidth();
		mapHeight = mapBitmap.getHeight();
		mapLeft   = (screenWidth  - mapWidth) / 2;
		mapTop    = (screenHeight - mapHeight) / 2;
		mapRight  = mapLeft + mapWidth;
		mapBottom = mapTop  + mapHeight;
	}
	
	/**
	 * 创建左右两队
	 */
	private void buildTeams()
	{
		// 左侧队伍
		UnitType[] leftCareers   = this.leftCareers;
		int[]       leftAttacks   = this.leftAttacks;
		float[]     leftSpeedScales     = this.leftSpeedScales;
		int[]       leftLayout          = this.leftLayout;
        float[]     leftScales    = this.leftScales;
		float       attackRatio         = this.attackRatio;
		int         moveDuration        = this.moveDuration;
		
		// Every unit on a side gets the same HeroAttributes values; units differ only in career,
		// attack and speed scale.
		HeroAttributes[] attrs = 
			new HeroAttributes[ leftCount ];
		
		for( int i = 0; i < attrs.length; i++ )
		{
			attrs[i] = new HeroAttributes( 
				leftLayout[0],
				leftLayout[1],
				leftLayout[2],
				leftLayout[3],
				leftScales[0],
				leftScales[1],
				leftScales[2],
				leftScales[3],
				attackRatio,
				moveDuration );
		}
		
		Health[] leftHealth = new Health[ leftCount ];
		
		// With four scales, unit 5 uses index 1, scale 0.9.
		for ( int i = 0; i < leftHealth.length; i++ )
		{
			// Each unit's Health takes its attack value and the speed scale at the same index,
			// wrapping around past the end. The scale arrays hold four entries.
			leftHealth[i] = new Health( leftAttacks[i], leftSpeedScales[i % leftSpeedScales.length] );
		}
			
		CombatUnit[] lefts = new CombatUnit[leftCount];
		
		for( int i = 0; i < lefts.length; i++ )
		{
			lefts[i] = new CombatUnit( 
				this, 
				i, 
				true, 
				leftCareers[i], 
				attrs [i], 
				leftHealth [i] );
		}
		
		// A side with no careers is frozen and has no commander, which drawFrame shows as a banner
		// and start() uses to begin timing.
		boolean frozen = leftCareers.length <= 0;
		
		BattleUnit hero = frozen ? null : 
			new BattleUnit( 
            	true, 
            	LAYOUT_OFFSET, 
            	1.0f );
			
		leftTeam = new Formation( this, true, hero, lefts );
		leftTeam.frozen = frozen;
		
		// 右侧队伍
		UnitType[] rightCareers   = this.rightCareers;
		// The right side's Health takes rightPowers as its attack values.
		int[]       rightAttacks   = this.rightPowers;
		float[]     rightSpeedScales     = this.rightSpeedScales;
		int[]       rightLayout          = this.rightLayout;
        float[]     rightScales    = this.rightScales;
		float       attackRatio2         = this.rightAttackRatio;
		int         moveDuration2        = this.rightMoveDuration;
		
		HeroAttributes[] attrs2 = 
			new HeroAttributes[ rightCount ];
		
		for( int i = 0; i < attrs2.length; i++ )
		{
			attrs2[i] = new HeroAttributes( 
				rightLayout[0],
				rightLayout[1],
				rightLayout[2],
				rightLayout[3],
				rightScales[0],
				rightScales[1],
				rightScales[2],
				rightScales[3],
				attackRatio2,
				moveDuration2 );
		}
		
		Health[] rightHealth = new Health[ rightCount ];
		
		for ( int i = 0; i < rightHealth.length; i++ )
		{
			rightHealth[i] = new Health( rightAttacks[i], rightSpeedScales[i % rightSpeedScales.length] );
		}
		
		CombatUnit[] rights = new CombatUnit[rightCount];
		
		for( int i = 0; i < rights.length; i++ )
		{
			rights[i] = new CombatUnit( 
				this, 
				i, 
				false,
				rightCareers[i], 
				attrs2[i], 
				rightHealth [i] );
		}
		
		frozen = rightCareers.length <= 0;
		
		hero = frozen ? null : 
			new BattleUnit( 
            	false, 
            	LAYOUT_OFFSET, 
            	1.0f );
		
		rightTeam = new Formation( this, false, hero, rights );
		rightTeam.frozen = frozen;
		
		// 摆放位置
		layoutUnits();
		
		// 互相设为对手
		leftTeam.bindUnits();
		// Layout has already run here, since it reads both commanders and unit arrays; each team
		// is then bound and given the other as its parent before units are collected and remaining
		// hp applied.
		leftTeam.setParent( rightTeam );
		rightTeam.bindUnits();
		rightTeam.setParent( leftTeam );
		
		// collect units.
		collectUnits();
		
		// 设置剩余兵力
		applyHp();
		
		// The left team gets win and the right team its opposite.
		leftTeam.setRetreating(  win );
		rightTeam.setRetreating( !win );
	}
	
	/**
	 * 摆放主将和各单位
	 */
	private void layoutUnits()
	{
		// Commanders stand 44 px inside the map edges at mapTop + 210; the two boss types on the
		// right move 5 px left and 20 px down.
		BattleUnit lc = leftTeam.getCommander();
		BattleUnit rc = rightTeam.getCommander();
		
		int cy = mapTop + 210;
		
		if ( lc != null )
		{
			int lx = mapLeft + 44;
			lc.setFrame( lx, mapTop + 210 );
		}
		
		if ( rc != null )
		{
			int rx = mapRight - 44;
			int ry = mapTop + 210;
			
			if ( rc.type == BattleUnit.TYPE_BOSS_B ||
				 rc.type == BattleUnit.TYPE_BOSS_A )
			{
				rx -= 5;
				ry += 20;
			}
			
			rc.setFrame( rx, ry );
		}
		
		CombatUnit[] leftUnits  = leftTeam.getUnits();
		CombatUnit[] rightUnits = rightTeam.getUnits();
		
		// Row count follows the larger team, so both sides share one set of row y values.
		int max = Math.max( leftUnits.length, rightUnits.length );
		
		// 行间距 50，各行以 cy 为中心
		int wd = 50 * (max - 1);
		// Rows are 50 px apart and centred on cy: five rows give sy = cy - 100 and rows at cy -
		// 100 through cy + 100.
		int sy = cy - wd / 2;
		
		rowYs = new int[max];
		
		for( int i = 0; i < rowYs.length; i++ )
		{
			rowYs[i] = i * 50 + sy;
		}
		
		int lx = mapLeft + 127;
		int rx = mapRight - 127;
		
		// The smaller team is centred by integer division: 3 units among 5 rows use rows 1 to 3,
		// and 2 units use rows 1 and 2.
		int start = ( max - leftUnits.length ) / 2; 
		
		for ( int i = 0; i < leftUnits.length; i++ )
		{
			leftUnits[i].setPosition( lx, rowYs[start+i] );
			leftUnits[i].setPathOffset( start+i );
		}
		
		start = ( max - rightUnits.length ) / 2; 
		
		for ( int i = 0; i < rightUnits.length; i++ )
		{
			rightUnits[i].setPosition( rx, rowYs[start+i] );
			rightUnits[i].setPathOffset( start+i );
		}
	}
	
	/**
	 * 设置各单位的剩余兵力
	 */
	private void applyHp()
	{
		// Remaining hp is applied as a shield per unit; leftCount and rightCount equal the unit
		// array lengths because both come from the same roster size.
		for( int i = 0; i < leftCount; i++ )
		{
			leftTeam.getUnits()[i].getHealth()
				.setShield( leftHp[i]  );
		}
        
        for( int i = 0; i < rightCount; i++ )
		{
        	rightTeam.getUnits()[i].getHealth()
        		.setShield( rightHp[i]  );
		}
        
        // Labels are refreshed after all shields are set so they show the final values.
        leftTeam.updateHpLabels();
        rightTeam.updateHpLabels();
	}
	
	/**
	 * 把双方单位合并到一个数组
	 */
	private void collectUnits()
	{
		// Left units take the first slots and right units continue from index maxLeft.
		int maxLeft  = leftTeam.getUnits().length;
		int maxRight = rightTeam.getUnits().length;
		
		int count = maxLeft + maxRight;
		
		allUnits = new CombatUnit[count];
		
		int index = 0;
		
		for( index = 0; index < maxLeft; index++ )
		{
			allUnits[index] = 
				leftTeam.getUnits()[index];
		}
		
		for ( ; index < count; index++ )
		{
			allUnits[index] = 
				rightTeam.getUnits()[index - maxLeft];
		}
	}
	
	/**
	 * 按纵坐标排序，决定绘制顺序
	 */
	private void sortUnits()
	{
		// Bubble sort in ascending y that swaps only on strictly greater, so units with equal y
		// keep their order; the teams are small enough for the quadratic cost.
		for( int i = 0; i < allUnits.length - 1; i++ )
		{
			for ( int j = allUnits.length - 1; j > i; j-- )
			{
				if ( allUnits[j-1].getPosY() > allUnits[j].getPosY() )
				{
					CombatUnit u = allUnits[j-1];
					
					allUnits[j-1] = allUnits[j];
					allUnits[j]   = u;
				}
			}
		}
	}
	
	/**
	 * 初始化战斗
	 */
	public void start()
	{
		// Profile and battle data must be set before loadBattle reads them.
		userProfile = GameMain.getInstance().userProfile;
		battleData   = GameMain.getInstance().islandData;
		
		loadBattle();
		
        canvas   = GameView.frameCanvas;
        
        // Map bounds are computed before buildTeams, because layoutUnits places units relative to
        // them.
        layoutMap();
        buildTeams();
        
        // With one side empty there is nothing to fight, so the result timer starts at once;
        // otherwise timing stays off until setTiming turns it on.
        timing = 
        	leftTeam.frozen || 
        	rightTeam.frozen;
        
        // The result panels draw this sprite, so it must exist before showResult can become true.
        skillButton = 
        	new BattleSprite( "/a_fanye", 0, true );
	}
	
	/**
	 * These setters only store the value; derived bounds such as mapRight or mapBottom are not
	 * recomputed.
	 */
	public void setMapLeft( int value )
	{
		this.mapLeft = value;
	}
	
	public void setLeftTeam( Formation formation )
	{
		this.leftTeam = formation;
	}
	
	public void setLeftSkills( String value )
	{
		this.leftSkills = value;
	}
	
	public void setTiming( boolean value )
	{
		this.timing = value;
	}
	
	public void setRowYs( int[] value )
	{
		this.rowYs = value;
	}
	
	public void setRightTeam( Formation formation )
	{
		this.rightTeam = formation;
	}
	
	public void setRightSkills( String value )
	{
		this.rightSkills = value;
	}
	
	public void setWin( boolean value )
	{
		this.win = value;
	}

	/**
	 * 运行战斗
	 */
	public void run()
	{
		// Switches to sound track 2, then blocks until the loop ends. running must already be
		// true, or the loop exits at once and release runs immediately.
		SoundPlayer.switchTrack( 2, true );
		
		runLoop();
		release();
	}
	
	public void setMapRight( int value )
	{
		this.mapRight = value;
	}
	
	/**
	 * Blocking loop with the same input handling as loopOnce, but its frame draws only the
	 * background, arena, info and bars, without commanders, units or empty-team banners.
	 */
	public void runWithCanvas()
	{
		GuidePage guide = new GuidePage( PANEL_ROUND, "UI_BATTLE" );

		while ( running )
		{
			guide.handleTouch( false );
			
			if ( guide.hasPressedArea() )
			{
			}
			
			if ( guide.hasActiveArea() )
			{
				switch ( guide.getActiveId() )
				{
				case 0:
					running = false;
					break;
				case 2:
					isVictory = false;
					guide.clearAreas();
					break;
				case 3:
					isVictory = false;
					guide.clearAreas();
					break;
				case 4:
					isVictory = true;
					guide.clearAreas();
					break;
				default:
					break;
				}
				
				guide.releaseActive();
			}
			
			updateTeams();
			
			canvas.save();
			canvas.clipRect( mapLeft, mapTop, mapRight, mapBottom );
			
			drawBackground( canvas );
			drawArena(  canvas, guide );
			drawTeamInfo( canvas );
			drawUnitBars(   canvas );
			canvas.restore();
			
			// 结果横幅
			if ( showPanel )
				drawBanner( canvas, resultStep );
			
			// 结果面板
			if ( showResult )
			{
				if ( isVictory )
					drawVictoryPanel( canvas, guide );
				else
					drawDefeatPanel( canvas, guide );
			}
			
			GameView.renderFrame();
		}
		
		release();
	}
	
	public void setMapTop( int value )
	{
		this.mapTop = value;
	}
	
	/**
	 * Disposes both teams and drops the map and canvas references; the teams exist only after
	 * start().
	 */
	public void release()
	{
		leftTeam.dispose();
		rightTeam.dispose();

		// 释放资源
		mapBitmap = null;
		canvas        = null;
		
		// Asks the JVM to collect garbage after the battle's objects are let go.
		System.gc();
	}
	
	public void setMapWidth( int value )
	{
		this.mapWidth = value;
	}
	
	public Formation getLeftTeam()
	{
		return leftTeam;
	}
	
	public Formation getRightTeam()
	{
		return rightTeam;
	}
	
	public void setMapHeight( int value )
	{
		this.mapHeight = value;
	}
	
	public void setLeftPower( int value )
	{
		this.leftPower = value;
	}
	
	public void setRightPower( int value )
	{
		this.rightPower = value;
	}

	public int getMapLeft()
	{
		return mapLeft;
	}

	public int getMapRight()
	{
		return mapRight;
	}

	public int getMapTop()
	{
		return mapTop;
	}

	public int getMapWidth()
	{
		return mapWidth;
	}

	public int getMapHeight()
	{
		return mapHeight;
	}

	public int[] getRowYs()
	{
		return rowYs;
	}

	public boolean isTiming()
	{
		return timing;
	}
	
	public boolean isWin()
	{
		return win;
	}

	/**
	 * The battle is over when either team is missing or every unit of one side has current health
	 * at or below zero; a side with no units counts as all dead.
	 */
	public boolean isBattleOver()
	{
		if ( leftTeam != null && rightTeam != null )
		{
			CombatUnit[] units = leftTeam.getUnits();
			
			boolean leftAllDead = units.length <= 0;
			
			for( int i = 0; i < units.length; i++ )
			{
				// The flag is reassigned for each unit and the loop stops at the first living one,
				// so it ends true only if all units are dead.
				if ( ! ( leftAllDead = ( units[i].getHealth()
					.getCurrentValue() <= 0 ) ) )
				{
					break;
				}
			}
			
			if ( leftAllDead )
			{
				return true;
			}
			
			units = rightTeam.getUnits();
			
			boolean rihgtAllDead = units.length <= 0;
			
			for( int i = 0; i < units.length; i++ )
			{
				if ( ! ( rihgtAllDead = ( units[i].getHealth()
					.getCurrentValue() <= 0 ) ) )
				{
					break;
				}
			}
			
			if ( rihgtAllDead )
			{
				return true;
			}
		}
		else
		{
			return true;
		}
		
		return false;
	}
	
	public int getLeftPower()
	{
		return leftPower;
	}
	
	public int getRightPower()
	{
		return rightPower;
	}
	
	public String getLeftSkills()
	{
		return leftSkills;
	}
	
	public String getRightSkills()
	{
		return rightSkills;
	}
	
}
