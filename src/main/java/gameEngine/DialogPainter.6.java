package gameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import animation.CanvasHelper;
import app.core.BitmapCache;
import app.core.MathUtil;
import app.core.TextUtil;
import cn.belranex.common.config.GameConfig;
import cn.belranex.common.util.StringUtil;
import java.util.Vector;
import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.item.PlayerItem;
import model.item.cn.x6game.business.mail.PlayerMail;
import model.item.itemspec.cn.x6game.gamedesign.question.Question;
import model.user.UserProfile;
import ui.GuidePage;
import ui.HotArea;

public class DialogPainter extends BaseScreen {

    // Internal layout constants
    public static final int PANEL_HEIGHT = 82;
    public static final int TAB_HEIGHT = 35;
    public static final int TAB_HEIGHT2 = 34;
    protected static final int PADDING = 0x14;
    
    // 0 为 欢迎界面    1 为答题界面
    // 2 为答题结束界面
    public static void drawQuizPanel(Canvas g, GuidePage p, int mode,Question question,int answerCount,
    		int selectedAnswer,int rightCount){
    	int w = 372;
    	int h = PANEL_HEIGHT; // 内容区域高度
        // The panel is centred horizontally and sits 10 pixels below the vertical centre.
        int x = (GameConstants2.SCREEN_WIDTH - w) / 2;
        int r = x+w;
        int y = (GameConstants2.SCREEN_HEIGHT - h) / 2 + 10;
        int b = y +h;
        drawDialogFrame(g, x, y, r);
        CanvasHelper.drawImageAnchored(g, BitmapCache.loadBitmap("ui_small/u_134.png"), 0, x+12, b-5, 33);
        drawCornerButton(g, r, y, p);
        // Modes are 0 for the welcome screen, 1 for a question and 2 for the result. Any other
        // mode draws only the frame, the icon and the corner button.
        if(mode==0){
        	String welcomeStr =answerCount==0? "欢迎来到今天的答题时间。只要通过我的考验，就能获得意想不到的奖励。我们开始吧！":"继续问答";
    		String[] lineStr = TextUtil.wrapText(welcomeStr, '\n', 235, 10);
    		for(int i=0;i<lineStr.length;i++){
    			drawTextBox(g,lineStr[i], 10, x+97+10,y+21+i*12,r,y+34+i*12, 0xFFFFFFFF, false);
    		}
    		
    		String text="今日已经回答 "+answerCount+" 题";
    		drawTextBox(g,text, 12, x+178, b-20, x+439, b-4, 0xFFD26107, false);
    		
    		text=answerCount==0?"开始答题":"继续答题";
    		
    		drawCenteredTextBox(g,text, 12, r-72, b-20, r-26, b-4, 0xFFFFFFFF, false);
    		
    		Bitmap imgBar3 = BitmapCache.loadBitmap("ui/u_144.png");
    		CanvasHelper.drawImageTransformed(g, imgBar3, imgBar3.getWidth()-24, 0, 24,imgBar3.getHeight(),0, r-27, b-19,0);
    		// Hot area 2 is the main action button in every mode. In mode 1 it is added only after
    		// an answer is chosen, so the player cannot advance without answering.
    		addHotArea(p, 2, r-107, b-31, r, b);
    	}else if(mode==1){
    		drawTextBox(g,question.getQuestion(), 10, x+89+8, y+11,r,y+11+15,0xFFFFFFFF, false);

    		Bitmap imgBar = BitmapCache.loadBitmap("ui_small/u_168.png");
    	
    		// The option bar image holds two halves side by side; the left half marks the selected
    		// answer and the right half every other option. A selectedAnswer below 0 means nothing
    		// is picked yet, so all three bars show the right half.
    		CanvasHelper.drawImageTransformed(g, imgBar, 0==selectedAnswer?0:(imgBar.getWidth()>>1), 0, imgBar.getWidth()>>1,imgBar.getHeight(),0, x+97, y+33, 0);
    		drawTextBox(g,"A."+question.getOptions()[0], 10,x+97+13,y+33,x+97+85,y+33+12 , 0xFFFFFFFF, false);
    		addHotArea(p, 3, x+97, y+33-15,(x+97+75+10), y+33+12+15);
    		
    		CanvasHelper.drawImageTransformed(g, imgBar, 1==selectedAnswer?0:(imgBar.getWidth()>>1), 0, imgBar.getWidth()>>1,imgBar.getHeight(),0, x+97+91, y+33, 0);
    		drawTextBox(g,"B."+question.getOptions()[1], 10, x+97+13+91,y+33,x+97+85+91,y+33+12, 0xFFFFFFFF, false);
    		addHotArea(p, 4, x+97+91, y+33-15,x+97+85+91, y+33+12+15);
    		
    		CanvasHelper.drawImageTransformed(g, imgBar, 2==selectedAnswer?0:(imgBar.getWidth()>>1), 0, imgBar.getWidth()>>1,imgBar.getHeight(),0, x+97+180, y+33, 0);
    		drawTextBox(g,"C."+question.getOptions()[2], 10, x+97+13+180,y+33,x+97+85+180,y+33+12, 0xFFFFFFFF, false);
    		addHotArea(p, 5, x+97+180, y+33-15,x+97+85+180,y+33+12+15);
    		
    		String text;
    		if(selectedAnswer>=0){
    			if(selectedAnswer == question.getAnswer()){
    				text="回答正确！";
    			}else{
    				// Options are indexed from 0, so answer 0 becomes 'A', 1 becomes 'B' and 2
    				// becomes 'C'; the option arrays read only indexes 0 to 2.
    				final char ansChar = (char) (question.getAnswer()+'A');
    				text="正确答案："+ansChar;
    			}
    		}else{
    			text="请选择答案";
    		}
    		drawTextBox(g,text, 12, x+190, b-22, x+800, b-5, 0xFFEF6A02, false);
    		
    		if(selectedAnswer>=0){
    			// answerCount is the number already answered before this question, so the label
    			// shows it plus one out of five. After the fourth answer (answerCount 4) the
    			// button reads "结束" instead of "下一题".
    			text=answerCount<4?(answerCount+1)+"/5 下一题":(answerCount+1)+"/5 结束";
        		drawCenteredTextBox(g,text, 10, r-90, b-20,r-30, b-5, 0xFFFFFFFF, false);
        		
        		Bitmap imgBar2 = BitmapCache.loadBitmap("ui/u_144.png");
        		CanvasHelper.drawImageTransformed(g, imgBar2, imgBar2.getWidth()-24, 0, 24+180,imgBar2.getHeight(),0, r-27, b-19,0);
        		addHotArea(p, 2, r-107, b-31, r, b);
    		}else{
    			text=(answerCount+1)+"/5 ";
    			drawCenteredTextBox(g,text, 10, r-90, b-20,r-30, b-5, 0xFFFFFFFF, false);
    		}
    		
    	}else if(mode==2){
    		String text;
    		boolean isWin = false;
    		// Winning needs all five answers right; any rightCount below 5 shows the retry text
    		// instead of the reward.
    		if(rightCount>=5){
    			text = "恭喜,全部答对,领取属于你的奖励吧!";
    			isWin = true;
    		}
    		else{
    			text="真遗憾,没有全部答对,不能领取奖励,再尝试一次?";
    		}
    		String[] lineStr = TextUtil.wrapText(text, '\n',(234+7), 10);
    		for(int i=0;i<lineStr.length;i++){
    			drawTextBox(g,lineStr[i], 10, x+97+10,y+16+i*12,r,y+30+i*12, 0xFFFFFFFF, false);
    		}
    		
    		// The total is fixed at 5 to match the five questions per round shown in mode 1.
    		drawTextBox(g,"答题数: "+5+"   答对数:"+rightCount, 10, x+97+10,y+37+20,r,y+53+20, 0xFFFFFFFF, false);
    		
    		if(isWin){
    			text="领取奖励";
    		}
    		else{
    			text="再来一次";
    		}

    		drawCenteredTextBox(g,text, 10, r-97+26, b-20,r-28, b-5, 0xFFFFFFFF, false);
    		
    		Bitmap imgBar3 = BitmapCache.loadBitmap("ui/u_144.png");
    		CanvasHelper.drawImageTransformed(g, imgBar3, imgBar3.getWidth()-24, 0, 24,imgBar3.getHeight(),0, r-27, b-19,0);
    		
    		addHotArea(p, 2, r-107, b-31, r, b);
        		
    	}
    }
    
    public static final int BASE_EXP = 62;
    public static void drawMiningPanel(Canvas g,GuidePage p,int mining1SelectedIndex,
    		UserProfile userProfile,int islandType,String[] cost,int[][] startUsedMax,PlayerBuilding woodFactoryBuilding){
    	drawBottomBar(g, p);
    	int idx = p.pageId;
    	drawCenteredHint(g, "伐木场");
    	drawBuildingIcon(g, idx);
    	int y2 = CONTENT_TOP+40, b2 = y2+65;
    	int x2  = CONTENT_LEFT+95,r2 = CONTENT_LEFT+419;
        drawRaisedPanel(g, x2, y2, r2, b2);
        int x1  = x2+20;
        int y1 = y2+25;
        int gap = 12+5;
        // Each cost line is drawn 17 pixels below the one before it, and every entry of cost is
        // drawn with no limit on the count.
        for (int i = 0 ; i < cost.length; i++){
            String text = cost[i];
            drawAlignedText(g,text,12,0xFF2D1609,x1 , y1+i*gap, Paint.Align.LEFT);
        }

        x2 = (CONTENT_LEFT+CONTENT_RIGHT-455)/2;
        int y3 =y2+65+11;
        drawSeparatorLine(g, x2, y3, x2+455, y3);
        
        x2 = CONTENT_LEFT+20;y2 = y3 + 15;
        r2 = x2+265;b2= y2+171;
        drawRaisedPanel(g, x2, y2, r2, b2);
        int labelX = (x2 + r2 - 236) / 2;
        int labelY = y2 + 8;
        drawLabel(g, "选择一块空地挖宝贝", (byte)1, labelX, labelY, labelX + 236);
        
        x2 = (x2+r2-255)/2;y2+=36;
        drawRedGradient(g, x2, y2, x2+255, y2+86);
        x2+=6;y2+=6;
        // Three dig tiles sit 83 pixels apart with hot-area ids 3 to 5, and the tile whose index
        // equals mining1SelectedIndex is drawn as selected.
        for (int i = 0 ; i < 3 ; i++){
            String tile = "ZZX.png";
            drawImageButton(g, tile,x2+i*(77+6), y2, p, i+3,-1,mining1SelectedIndex == i);
        }
        
        x2 = CONTENT_LEFT+20+17;y2 = y3+15+132;
        r2 = x2+133;b2 = y2+30;
        int []colors=new int[]{0xFFCFB795,0xFF856A60,0xFFCFB795,0xFF856A60,0xFFCFB795};
        drawGradientBox(g, x2, y2, r2, b2, colors, false);
        drawAlignedText(g, "今日挖宝次数"+woodFactoryBuilding.getFindTimes()+"/"+islandType, 12, 0xFF2D1609, (x2+r2)/2,(y2+b2+12)/2, Paint.Align.CENTER);
        drawPanelButton(g, "挖宝", r2+10, (y2+b2-35)/2, p, 6);
        
        x2=CONTENT_RIGHT-176;y2 = y3+11+15;
        r2 =x2+141;
        drawSmallLabel(g, "岛屿资源用地", 0xFFE1D3BB,(byte)2, x2, y2, r2);
        
        y2+=25;
        x2 = (x2+r2-169)/2;y2+=7;
        r2 = x2+169;
        drawLabel(g, "岛屿资源用地"+startUsedMax[0][0]+"/"+startUsedMax[0][1], (byte)1,x2, y2, r2);
        
        // startUsedMax rows 0 to 3 hold used and maximum counts for the total, wood, ore and food
        // land, so the array needs at least four rows of two values each.
        String[] v = new String[]{"木材用地 "+startUsedMax[1][0]+"/"+startUsedMax[1][1]
        		,"矿石用地"+startUsedMax[2][0]+"/"+startUsedMax[2][1],"粮食用地"+startUsedMax[3][0]+"/"+startUsedMax[3][1]
        		};
        int x = x2+50+8;
        Bitmap result =BitmapCache.loadBitmap("ui_small/u_35.png");
        // These are the source x offsets of 17-pixel-wide icons in a shared strip, one per land
        // row: wood, ore and food.
        int []lx=new int[]{17,34,0};
        int iconX = x2+37;
        int y = y2+32;
        int offy = 7+25;
        for(int i=0;i<v.length;i++){
        	drawTiledBar(g, (byte)1, x2, y, r2);
        	CanvasHelper.drawImageTransformed(g, result, lx[i], 0,17 , result.getHeight(),CanvasHelper.getFlipMode(false, false), iconX, y+12, 17);
        	int y0 = y+(12+25)/2;
        	drawAlignedText(g,v[i], 12, 0xFF2D1609,x,y0, Paint.Align.LEFT);
        	y+=offy;
        }
    }
	
	protected static void drawServerEntry(Canvas g, GuidePage page,
			int id, boolean selected, Server server,
			int x, int y, int w, int h) {
		// The tap area reaches 3 pixels above and 6 below the drawn box so that thin rows are
		// easier to hit.
		addHotArea(page, id, x, y - 3,
				x + w, y + h + 6);
		if (selected) {
			CanvasHelper.drawRect(g, x, y, x+w, y+h, 0xFFFA9506, true);
		}
		CanvasHelper.drawRect(g, x, y, x+w, y+h, selected?0xFFFFFFFF:0xFF8A8A8A, false);
		String name = server.getFullName();
		drawAlignedText(g,name, 12, selected?0xFF000000:0xFFFFFFFF, x+5, y+(12+h)/2, Paint.Align.LEFT);
		int rx = x + 5 + 85;
		int ry = y + 1;
		final int[] rectColors = new int[2];
		rectColors[0] = 0xFFFFFFFF;
		String status;
		// Status 0 is maintenance, 1 is open and 2 is busy; any other value falls to the full
		// state with a red marker.
		switch (server.getStatus()) {
		case 0:
			rectColors[1] = 0xFFB3B3B3;
			status = "维护";
			break;
		case 1:
			rectColors[1] = 0xFF00FF00;
			status = "畅通";
			break;
		case 2:
			rectColors[1] = 0xFFF06B24;
			status = "繁忙";
			break;
		default:
			rectColors[1] = 0xFFFF0000;
			status = "爆满";
		}
		CanvasHelper.drawNestedRects(g, rx, ry, rx + 19, ry + 19, rectColors, true);
		drawAlignedText(g,status, 12, selected?0xFF000000:0xFFFFFFFF, x + 5+105, y+(12+h)/2, Paint.Align.LEFT);
	}
	
	
	protected static void drawNamedEntry(Canvas g, GuidePage page,
			int id, boolean selected, String name,
			int x, int y, int w, int h) {
		// A negative id draws nothing at all, neither the box nor the hot area.
		if (id > -1) {
			addHotArea(page, id, x, y - 3,
					x + w, y + h + 6);
			if (selected) {
				CanvasHelper.drawRect(g, x, y, x+w, y+h, 0xFFFA9506, true);
			}
			CanvasHelper.drawRect(g, x, y, x+w, y+h, selected?0xFFFFFFFF:0xFF8A8A8A, false);
			CanvasHelper.drawText(g, name, 12, selected?0xFF000000:0xFFFFFFFF, x + (w>>1), y+3);
		}
	}
	
	protected static void drawPlayerInfo(Canvas g, GuidePage page, int idx, String[] playerInfo, int x, int y) {
		int r = x+103;
		HotArea area = addHotArea(page,idx, x, y, r, y+70);
		Bitmap bmp = BitmapCache.loadBitmap("ui_small/u_166.png");
		CanvasHelper.drawImageAnchored(g, bmp, 0, x, y, 0);
		if (area != null && area.pressed) {
		}
		// playerInfo is read by position: 1 is the name, 2 the level, 3 the island level and 6 a
		// gender flag. Indexes 2 and 3 must hold integers or parseInt throws.
		drawCenteredTextBox(g,playerInfo[1], 12, x, y+5, r,y+22, levelColor(Integer.parseInt(playerInfo[2])), false);
		int textX = x+52;
		drawTextBox(g,Boolean.parseBoolean(playerInfo[6])?"男":"女", 10, textX, y+24, textX+200, y+36, 0xFF040302, false);
		drawTextBox(g,Integer.parseInt(playerInfo[3])+"级岛屿", 10, textX, y+39, textX+200, y+51, 0xFF040302, false);
		drawTextBox(g,"LV "+playerInfo[2], 10, textX, y+55, textX+200, y+64, 0xFF040302, false);
		// The portrait gets a flag set only when the player's name is not already a friend.
		drawHeroPortrait(g,page,null,null,-1, false, x+4, y+24,false,!ActionResultHandler.getInstance().hasFriendNamed(playerInfo[1]),Boolean.parseBoolean(playerInfo[6])?1:2, false);
	}
    public static void drawMailPanel(Canvas g,GuidePage p,int targetPage,PlayerMail[] mails,
    		PlayerMail selectedMail,int targetMailPage,int startMailPage,Vector chats,PlayerItem chatPlayer,boolean onlyNewMail){
        drawBottomBar(g, p);
        drawCenteredHint(g,"邮  件");
    	int x=CONTENT_LEFT+19,y=CONTENT_TOP+75;
        String []string=new String[]{"消息","收件箱","新邮件","客服"};
        int []idx= new int[]{2,3,4,5};
        // In new-mail-only mode a single tab is drawn, but it keeps hot-area id 4 so taps are
        // handled the same as the new-mail tab in the full row.
        if(onlyNewMail){
        	string=new String[]{"新邮件"};
        	idx= new int[]{4};
        }
        for(int i=0;i<string.length;i++){
        	drawTab(g, string[i], x+76*i, y, p, idx[i], i==targetPage);
        }
        // The unread count shows only on the list views (pages 0 and 1) with no mail open, and it
        // treats a null mail array as zero mails.
        if (targetPage != 2&&targetPage != 3&&selectedMail == null) {
        	int newMailCount = 0;
        	if (mails != null) {
        		for (int i = 0; i < mails.length; i++) {
        			if (!mails[i].getHasRead()) {
        				newMailCount++;
        			}
        		}
        	}
            drawAlignedText(g,"未读:" + newMailCount + "/" + (mails == null ? 0 : mails.length), 12, 0xFF2D1609, CONTENT_LEFT+329, CONTENT_TOP+71, Paint.Align.LEFT);
        }
        UserProfile user = GameMain.getInstance().userProfile;
        int mailCountLimit = GameConfig.MAX_MAIL_COUNT;
        //邮件容量
        int boxSize = user.playerMails != null ? user.playerMails.size() : 0;
        drawAlignedText(g,"容量:" + boxSize + "/" + mailCountLimit, 12, 0xFF2D1609, CONTENT_RIGHT-79, CONTENT_TOP+71, Paint.Align.LEFT);
        
        x=(CONTENT_LEFT+CONTENT_RIGHT-444)/2;
        int r=x+444,b=y+192;
        drawRaisedPanel(g, x, y, r, b);
    	// Pages 0 and 1 are the list and detail views, and pages 2 and 3 are the editor. Page 3
    	// opens the editor in its second mode, and any other page value draws only the frame.
    	switch (targetPage) {
        case 0:
        case 1:
            if (selectedMail == null) {
                drawMailList(g, p, mails, chats, startMailPage, x, y, r, b);
            } else {
                drawMailDetail(g, p, selectedMail, targetMailPage, x, y, r, b);
            }
            break;
        case 2:
        case 3:
            drawMailEditor(g, p, x, y, r, b, chatPlayer, targetPage == 3);
            break;
    	}
    	
        switch (targetPage) {
        case 0:
        case 1:
            if (selectedMail == null) {
            	drawPanelButton(g,"全选",CONTENT_LEFT+22, CONTENT_BOTTOM - 49,p,6);
                drawPanelButton(g,"删除",	CONTENT_RIGHT-100, CONTENT_BOTTOM - 49,p,7);
                // Mails are listed five per page, rounded up, with at least one page even when
                // there are no mails. For example, 12 mails give 3 pages.
                int pageCount = Math.max(1, mails == null ? 1 : MathUtil.ceilDiv(mails.length, 5));
                String _text = (startMailPage + 1) + "/" + pageCount;
                x = (CONTENT_LEFT+CONTENT_RIGHT-78)/2;
                r = x +78;
                int b2 = CONTENT_BOTTOM-43;
               drawPageSwitcher(g,_text,x,b2,r,p,8,9);
            } else {
            	x = CONTENT_RIGHT-100;
                int b2 = CONTENT_BOTTOM - 49;
                drawPanelButton(g,"返回", x, b2, p, 7);
                if(targetPage==1){
                	drawPanelButton(g,"回复", x-100, b2, p, 8);
                }
                if (selectedMail.getTypeId() == 8) {
					try {
						// Friend-request mails (type 8) carry fields joined by '@'; the add-friend
						// button shows only when the first field is not blank. Any failure while
						// reading the content, such as a null content, is caught and only hides
						// the button.
						String[] values = selectedMail.getContent().split("@");
						if (!StringUtil.isBlank(values[0])) {
							drawPanelButton(g, "添加好友", CONTENT_LEFT+22, b2, p, 9);
						}
					} catch (Exception ex) {
					}
				}
            }
            break;
        case 2:
        case 3:
            drawPanelButton(g,"发送", CONTENT_RIGHT-100, CONTENT_BOTTOM - 49, p, 12);
            break;
    	}
    	// The full-box warning is drawn once the stored mail count reaches
    	// GameConfig.MAX_MAIL_COUNT, whichever page is open.
    	if (boxSize >= mailCountLimit) {
			String[] s = new String[] { "邮件已满", "请及时清理" };
			x = CONTENT_RIGHT-150;
			y = CONTENT_BOTTOM - 30;
			for (int i = 0; i < s.length; i++) {
				drawAlignedText(g,s[i], 12, 0xFFFF0000, x, y+i*12, Paint.Align.CENTER);
			}
    	}
    	
}
    
}
