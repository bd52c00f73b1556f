/*
 * Runs the menu front end of a game on a fixed 176×208 canvas: a timed logo and splash sequence,
 * then a main menu, an in-game menu, settings, paged help, a high-score table and contact pages.
 * All of it is one state machine held in screenState. paint draws the frame for the current state
 * and advances the logo timers. handleKey first moves the cursor or page for that state, then
 * applies confirm and back keys in the same call. Commands that leave the menus go to
 * GameCanvas.changeScreen; the main-menu and game-menu commands only reset local state.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import score.HighScores;
import ui.Drawing;

public class MenuScreen {

    /**
     * Values are only switch labels. The start state logoState runs first, then logo2State, then
     * splashState, then mainMenuState.
     */
    private final byte splashState = 1, logoState = 11, logo2State = 12, mainMenuState = 2, settingsState = 3, helpState = 4,
            gameMenuState = 5, scoreState = 6, contactState = 7;

    /**
     * cursorIndex is shared by the main menu (rows 0–6) and the game menu (rows 0–5), so every
     * entry into either menu sets it back to 0. animFrame cycles 0–4 for the sprite. splashTimer
     * counts paints in the current logo stage.
     */
    private int screenState = logoState, cursorIndex, animFrame, spareCounter, settingsIndex, helpIndex, pageIndex, contactPage, splashTimer;

    private Image mainImage, mainSelectImage, gameImage, gameSelectImage, logoImage, settingsImage, settingsSelectImage, helpImage,
            helpSelectImage, roleImage, toolMenuImage;

    private final int screenWidth = 176, rowSpacing = 10, textStartY = 23;

    private final int screenHeight = 208;

    /**
     * Shared with Drawing. Its height and string widths place the soft-key labels on the bottom
     * edge.
     */
    private final Font font = Drawing.font;

    /**
     * Receives changeScreen for every command that leaves these menus.
     */
    private GameCanvas callback;
    /**
     * Filled by loadScores just before scoreState is entered, so drawScores never reads it before
     * then.
     */
    private int[] scores;

    /**
     * canSave starts true, so every game-menu row can be reached until a save has been
     * confirmed.
     */
    private boolean hasSave, canSave = true, soundOn = true, helpDetailShown = false;

    /**
     * Holds the menu (main or game) that settings or help was opened from, so confirm or back
     * returns there.
     */
    private int previousState;

    /**
     * Thirteen lines, shown as two pages split at index 8.
     */
    private final String[] controlsText = new String[]{
            "T菜单操作",
            "上/下键：移动光标",
            "左软/确定键：确定",
            "右软键：返回",
            "T游戏操作",
            "4/左键：左移主角",
            "6/右键：右移主角",
            "2/上键：向上攻击",
            "3键：右上攻击",
            "1键：左上攻击",
            "#键：保存游戏进度",
            "左软键：调出菜单",
            "右软键：暂停"
    };

    private final String[] storyText = new String[]{
            "为了占领最后阵地，",
            "敌方派出了数以万计",
            "的空降兵，在强大空",
            "中打击力量掩护下，",
            "开始了抢滩登陆。我",
            "方救援部队在数百公",
            "里之外，阵地的守卫",
            "对必须独立完成守护",
            "阵地的职责，直到救",
            "援部队赶到为止。一",
            "场你死我活的搏斗展",
            "开了……"
    };
    private final String[] rulesText = new String[]{
            "游戏中玩家将为守卫",
            "最后的阵地而战，玩",
            "家必须学会合理躲避",
            "空投的子弹，打击空",
            "投的敌人，选择合理",
            "的道具，最终完成任",
            "务。对于企图抢摊登",
            "陆的敌人，玩家只能",
            "一一将他们消灭在空",
            "中，一旦有敌人成功",
            "降落，玩家失去一条",
            "生命，失去三条生命，",
            "游戏结束。"
    };
    private final String[] effectsText = new String[]{
            "T效果说明",
            "能量：杀死全屏敌人",
            "定时：敌人暂停下落",
            "减速：敌人减速下降",
            "加分：击中主角加分",
            "升级：加快主角攻击",
            "炸弹：击中主角死亡",
            "T道具说明",
            "道具随着敌人下落，",
            "落地消失。道具的效",
            "果持续一段时间后自",
            "行消失。",
    };

    /**
     * Every image is loaded up front except the later logo stages, which paint swaps into
     * logoImage. logo1 goes into logoImage because the start state is logoState. checkSave runs
     * last so the main menu knows whether to skip its load row.
     */
    public MenuScreen(GameCanvas callback) {
        this.callback = callback;
        mainImage = Drawing.loadImage("/images/main.png");
        mainSelectImage = Drawing.loadImage("/images/mainSelect.png");
        gameImage = Drawing.loadImage("/images/game.png");
        gameSelectImage = Drawing.loadImage("/images/gameSelect.png");
        logoImage = Drawing.loadImage("/images/logo1.png");
        settingsImage = Drawing.loadImage("/images/set.png");
        settingsSelectImage = Drawing.loadImage("/images/setSelect.png");
        helpImage = Drawing.loadImage("/images/help.png");
        helpSelectImage = Drawing.loadImage("/images/helpSelect.png");
        roleImage = Drawing.loadImage("/images/role.png");
        toolMenuImage = Drawing.loadImage("/images/menuTool.png");
        checkSave();
    }

    /**
     * Makes a new SaveStore query on each call. It runs at construction and on every return to the
     * main menu, so a save made during play becomes selectable.
     */
    private void checkSave() {
        hasSave = new SaveStore().hasSave();
    }

    /**
     * Clears the whole screen first, so every menu is drawn over black and callers draw their rows
     * after this. The 28×39 sprite sits 15 px up and left of the selected row. animFrame 0–1 uses
     * the left cell and 2–4 the right, giving a five-paint cycle of two plus three frames.
     */
    private void drawRoleAnimated(Graphics graphics, int x, int y, int spacing, int count, int index) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 176, 208);
        if (animFrame <= 1) {
            Drawing.drawMirroredImage(graphics, roleImage, x - 15, y + spacing * index - 15, 0, 0, 28, 39);
        } else {
            Drawing.drawMirroredImage(graphics, roleImage, x - 15, y + spacing * index - 15, 28, 0, 28, 39);
        }
        animFrame = animFrame == 4 ? 0 : animFrame + 1;
    }

    /**
     * Each of the seven rows is a 15 px band cut from the strip image at source y = row × 15 and
     * drawn 20 px apart. The highlight band for cursorIndex comes from the select image and is
     * drawn over it. For example, cursorIndex 3 takes source y 45 and draws it at y 34 + 60 = 94.
     */
    private void drawMainMenu(Graphics graphics, int x, int y) {
        drawRoleAnimated(graphics, 46, y, 20, 7, cursorIndex);
        for (int row = 0; row < 7; row++) {
            Drawing.drawClippedImage(graphics, mainImage, x, y + row * 20, 0, row * 15, mainImage.getWidth(), 15);
        }
        // Drawn after the loop so the highlighted row covers the plain one.
        Drawing.drawClippedImage(graphics, mainSelectImage, x, y + cursorIndex * 20, 0, cursorIndex * 15, mainSelectImage.getWidth(), 15);
        graphics.setColor(0xffffff);
        // Only a confirm label is shown, because back does nothing in the main menu.
        graphics.drawString("确定", 5, 208 - font.getHeight(), 0);
    }

    /**
     * Same layout as the main menu with six rows. The cursor may rest on row 1 even while the save
     * row is skipped during navigation.
     */
    private void drawGameMenu(Graphics graphics, int x, int y) {
        drawRoleAnimated(graphics, 46, y, 20, 6, cursorIndex);
        for (int row = 0; row < 6; row++) {
            Drawing.drawClippedImage(graphics, gameImage, x, y + row * 20, 0, row * 15, gameImage.getWidth(), 15);
        }
        Drawing.drawClippedImage(graphics, gameSelectImage, x, y + cursorIndex * 20, 0, cursorIndex * 15, gameSelectImage.getWidth(), 15);
        graphics.setColor(0xffffff);
        graphics.drawString("确定", 5, 208 - font.getHeight(), 0);
    }

    /**
     * Two rows spaced 25 px instead of 20. settingsIndex shows the pending choice; it only becomes
     * soundOn on confirm.
     */
    private void drawSettingsMenu(Graphics graphics, int x, int y) {
        drawRoleAnimated(graphics, 46, y, 25, 2, settingsIndex);
        for (int row = 0; row < 2; row++) {
            Drawing.drawClippedImage(graphics, settingsImage, x, y + row * 25, 0, row * 15, settingsImage.getWidth(), 15);
        }

        Drawing.drawClippedImage(graphics, settingsSelectImage, x, y + settingsIndex * 25, 0, settingsIndex * 15, settingsSelectImage.getWidth(), 15);
        graphics.setColor(0xffffff);
        graphics.drawString("确定", 5, 208 - font.getHeight(), 0);
        graphics.drawString("返回", 171 - font.stringWidth("返回"), 208 - font.getHeight(), 0);
    }

    /**
     * While helpDetailShown is false, the four-topic menu is shown. Once it is true, helpIndex
     * picks the topic and pageIndex picks the page inside it.
     */
    private void drawHelp(Graphics graphics) {
        if (!helpDetailShown) {
            // Centred on the strip image, raised 10 px above true centre.
            drawHelpMenu(graphics, (176 - helpImage.getWidth()) / 2, (208 - helpImage.getHeight()) / 2 - 10);
        } else {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, 176, 208);
            switch (helpIndex) {
                case 0:
                    drawStory(graphics);
                    break;
                case 1:
                    drawRules(graphics);
                    break;
                case 2:
                    drawControls(graphics);
                    break;
                case 3:
                    drawToolMenu(graphics);
                    break;
            }
        }
    }

    /**
     * Sets the font explicitly before drawing the labels, which the main and game menus do not do.
     */
    private void drawHelpMenu(Graphics graphics, int x, int y) {
        drawRoleAnimated(graphics, 46, y, 20, 4, helpIndex);
        for (int row = 0; row < 4; row++) {
            Drawing.drawClippedImage(graphics, helpImage, x, y + row * 20, 0, row * 15, helpImage.getWidth(), 15);
        }
        Drawing.drawClippedImage(graphics, helpSelectImage, x, y + helpIndex * 20, 0, helpIndex * 15, helpSelectImage.getWidth(), 15);
        graphics.setColor(0xffffff);
        graphics.setFont(font);
        graphics.drawString("确定", 5, 208 - font.getHeight(), 0);
        graphics.drawString("返回", 171 - font.stringWidth("返回"), 208 - font.getHeight(), 0);
    }

    /**
     * Pages of eight lines: page 0 passes indices 0–8, page 1 passes 8–16, and the case for page 2
     * passes from 16 to the array end.
     */
    private void drawStory(Graphics graphics) {
        switch (pageIndex) {
            case 0:
                Drawing.drawTextBlock(graphics, storyText, 0, 8, 10, 0xffffff);
                break;
            case 1:
                Drawing.drawTextBlock(graphics, storyText, 8, 16, 10, 0xffffff);
                break;
            case 2:
                Drawing.drawTextBlock(graphics, storyText, 16, storyText.length, 10, 0xffffff);
                break;
        }
        graphics.setColor(0xffffff);
        graphics.drawString("返回", 171 - font.stringWidth("返回"), 208 - font.getHeight(), 0);
    }

    /**
     * Two pages split at index 8, the same scheme as the story.
     */
    private void drawRules(Graphics graphics) {
        switch (pageIndex) {
            case 0:
                Drawing.drawTextBlock(graphics, rulesText, 0, 8, 10, 0xffffff);
                break;
            case 1:
                Drawing.drawTextBlock(graphics, rulesText, 8, 16, 10, 0xffffff);
                break;
        }
        graphics.setColor(0xffffff);
        graphics.drawString("返回", 171 - font.stringWidth("返回"), 208 - font.getHeight(), 0);
    }

    /**
     * Clears the screen again over drawHelp's clear, then shows two pages of eight controls lines.
     */
    private void drawControls(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 176, 208);
        switch (pageIndex) {
            case 0:
                Drawing.drawTextBlock(graphics, controlsText, 0, 8, 10, 0xffffff);
                break;
            case 1:
                Drawing.drawTextBlock(graphics, controlsText, 8, 16, 10, 0xffffff);
                break;
        }
        graphics.setColor(0xffffff);
        graphics.drawString("返回", 171 - font.stringWidth("返回"), 208 - font.getHeight(), 0);
    }

    /**
     * A single image, centred both ways, with no paging; pageIndex changes on this topic draw the
     * same frame.
     */
    private void drawToolMenu(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 176, 208);
        graphics.drawImage(toolMenuImage, (176 - toolMenuImage.getWidth()) / 2, (208 - toolMenuImage.getHeight()) / 2, 0);
        graphics.setColor(0xffffff);
        graphics.drawString("返回", 171 - font.stringWidth("返回"), 208 - font.getHeight(), 0);
    }

    /**
     * Reloaded on every entry to the score screen, so the table reflects scores recorded since the
     * last visit.
     */
    private void loadScores() {
        scores = new HighScores().getScores();
    }

    /**
     * Each row prints the rank ("1.", "2.", …) at x and the score right-aligned to 176 - x. With x
     * = 25, s = 30 and a score 40 px wide, row 0 shows the rank at (25, 30) and the score from x =
     * 111, ending at 151.
     */
    private final void drawScores(Graphics graphics, int x, int y, int s) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(0xffffff);
        graphics.setFont(font);
        for (int idx = 0; idx < scores.length; idx++) {
            int width = font.stringWidth(Integer.toString(scores[idx]));
            graphics.drawString(new StringBuffer().append(idx + 1).append(".").toString(), x, y + s * idx, 0);
            graphics.drawString(Integer.toString(scores[idx]), 176 - x - width, y + s * idx, 0);
        }
        graphics.setColor(0xffffff);
        graphics.drawString("返回", 171 - font.stringWidth("返回"), 208 - font.getHeight(), 0);
    }

    /**
     * Called once per frame. In the three logo states each call counts as one tick of splashTimer,
     * so stage lengths depend on the caller's repaint rate.
     */
    public void paint(Graphics graphics) {
        switch (screenState) {
            // After 18 paints the splash image is released and the main menu shown. A key press in
            // handleKey can end this stage sooner.
            case splashState:
                graphics.drawImage(logoImage, 0, 0, 0);
                splashTimer++;
                if (splashTimer >= 18) {
                    logoImage = null;
                    screenState = mainMenuState;
                }
                break;
            case mainMenuState:
                drawMainMenu(graphics, (176 - mainImage.getWidth()) / 2, 34);
                break;
            case settingsState:
                drawSettingsMenu(graphics, (176 - settingsImage.getWidth()) / 2, (208 - settingsImage.getHeight()) / 2 - 15);
                break;
            case helpState:
                drawHelp(graphics);
                break;
            case gameMenuState:
                drawGameMenu(graphics, (176 - gameImage.getWidth()) / 2, 34);
                break;
            case scoreState:
                drawScores(graphics, 25, 30, 30);
                break;
            case contactState:
                drawContact(graphics);
                break;
            // The first logo lasts 18 paints. Its image is replaced by logo2 and the timer reset
            // so the next stage counts from zero.
            case logoState:
                graphics.drawImage(logoImage, 0, 0, 0);
                splashTimer++;
                if (splashTimer >= 18) {
                    logoImage = null;
                    logoImage = Drawing.loadImage("/images/logo2.png");
                    screenState = logo2State;
                    splashTimer = 0;
                }
                break;
            case logo2State:
                graphics.drawImage(logoImage, 0, 0, 0);
                splashTimer++;
                // The second logo lasts longer, 24 paints, before the splash image is loaded.
                if (splashTimer >= 24) {
                    logoImage = null;
                    logoImage = Drawing.loadImage("/images/splash.png");
                    screenState = splashState;
                    splashTimer = 0;
                }
                break;
        }
    }

    /**
     * Draws the shared Drawing.CONTACT_INFO lines starting at textStartY rather than the help
     * pages' 10.
     */
    private void drawContact(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 176, 208);
        switch (contactPage) {
            case 0:
                // contactPage is the page number. Page 0 passes bounds 0 and 8, and
                // page 1 passes 8 up to the array length.
                Drawing.drawTextBlock(graphics, Drawing.CONTACT_INFO, 0, 8, textStartY, 0xffffff);
                break;
            case 1:
                Drawing.drawTextBlock(graphics, Drawing.CONTACT_INFO, 8, Drawing.CONTACT_INFO.length, textStartY, 0xffffff);
                break;
        }
        graphics.setColor(0xffffff);
        graphics.setFont(font);
        graphics.drawString("返回", 171 - font.stringWidth("返回"), 208 - font.getHeight(), 0);
    }

    // 1 = up, 6 = down, 8 / -6 = confirm, -7 = back
    public void handleKey(int keyCode) {
        // Any key skips the rest of the splash. The logo stages before it match no case below, so
        // keys are ignored there.
        if (screenState == splashState) {
            logoImage = null;
            screenState = mainMenuState;
            return;
        }
        // Navigation phase: up and down only change the cursor or page for the current state.
        // Confirm and back are handled after this switch in the same call.
        switch (screenState) {
            case mainMenuState:
                switch (keyCode) {
                    case 1:
                        // Row 1 (load game) is skipped when hasSave is false. Without a save, up
                        // from row 2 lands on 0, down from 0 lands on 2, and other moves wrap over
                        // 7 rows, e.g. up from 0 gives (0 + 6) % 7 = 6.
                        if (cursorIndex == 2 && !hasSave) {
                            cursorIndex = 0;
                        } else {
                            cursorIndex = (cursorIndex + 6) % 7;
                        }
                        break;
                    case 6:
                        if (cursorIndex == 0 && !hasSave) {
                            cursorIndex = 2;
                        } else {
                            cursorIndex = (cursorIndex + 1) % 7;
                        }
                        break;
                }
                break;
            case settingsState:
                switch (keyCode) {
                    case 1:
                        // With two rows, stepping forward by one modulo 2 toggles the choice, so
                        // both keys do the same thing.
                        settingsIndex = (settingsIndex + 1) % 2;
                        break;
                    case 6:
                        settingsIndex = (settingsIndex + 1) % 2;
                        break;
                }
                break;
            case helpState:
                if (!helpDetailShown) {
                    switch (keyCode) {
                        case 1:
                            // Adding 3 modulo 4 steps up with wrap: from 0 it gives 3.
                            helpIndex = (helpIndex + 3) % 4;
                            break;
                        case 6:
                            helpIndex = (helpIndex + 1) % 4;
                            break;
                    }
                } else {
                    // All four topics share one rule: pageIndex is held between 0 and 1, and keys
                    // at either limit are ignored.
                    switch (helpIndex) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            switch (keyCode) {
                                case 1:
                                    if (pageIndex > 0) {
                                        pageIndex--;
                                    }
                                    break;
                                case 6:
                                    if (pageIndex < 1) {
                                        pageIndex++;
                                    }
                                    break;
                            }
                            break;

                    }
                }
                break;
            case gameMenuState:
                switch (keyCode) {
                    case 1:
                        // After a save is confirmed, canSave is false and row 1 is skipped in
                        // both directions, in the same way as the main menu skips its load row.
                        if (!canSave && cursorIndex == 2) {
                            cursorIndex = 0;
                        } else {
                            // Up without the skip wraps over six rows, e.g. from 0 it gives (0 +
                            // 5) % 6 = 5.
                            cursorIndex = (cursorIndex + 5) % 6;
                        }
                        break;
                    case 6:
                        if (!canSave && cursorIndex == 0) {
                            cursorIndex = 2;
                        } else {
                            cursorIndex = (cursorIndex + 1) % 6;
                        }
                        break;
                }
                break;
            case contactState:
                switch (keyCode) {
                    case 1:
                        if (contactPage > 0) {
                            contactPage--;
                        }
                        break;
                    case 6:
                        // Contact info has two pages. contactPage stops at 1 and at 0.
                        if (contactPage < 1) {
                            contactPage++;
                        }
                        break;
                }
                break;
        }
        // Confirm phase. It acts on the state as it stands after navigation, which is unchanged by
        // these keys.
        if (8 == keyCode || keyCode == -6) {
            switch (screenState) {
                case mainMenuState:
                    switch (cursorIndex) {
                        case 0:
                            handleCommand("新游戏");
                            break;
                        case 1:
                            handleCommand("载入进度");
                            break;
                        case 2:
                            // Settings and help record where they were opened from; scores and
                            // contacts always return to the main menu.
                            previousState = screenState;
                            screenState = settingsState;
                            break;
                        case 3:
                            previousState = screenState;
                            screenState = helpState;
                            break;
                        case 4:
                            // Scores are loaded before the state change, so the first paint of
                            // scoreState has data.
                            loadScores();
                            screenState = scoreState;
                            break;
                        case 5:
                            // Contact info always opens on its first page.
                            contactPage = 0;
                            screenState = contactState;
                            break;
                        case 6:
                            handleCommand("退出游戏");
                            break;
                    }
                    break;
                case settingsState:
                    // Confirm commits the shown choice: row 0 turns sound on, row 1 turns it off.
                    if (settingsIndex == 0) {
                        soundOn = true;
                    } else {
                        soundOn = false;
                    }
                    screenState = previousState;
                    break;
                case helpState:
                    // Confirm only opens the selected topic from its first page. Inside a topic it
                    // does nothing.
                    if (!helpDetailShown) {
                        pageIndex = 0;
                        helpDetailShown = true;
                    }
                    break;
                case gameMenuState:
                    switch (cursorIndex) {
                        case 0:
                            handleCommand("继续游戏");
                            break;
                        case 1:
                            // The cursor is moved to row 0 because row 1 becomes unreachable once
                            // canSave is false.
                            canSave = false;
                            cursorIndex = 0;
                            handleCommand("保存进度");
                            break;
                        case 2:
                            previousState = screenState;
                            screenState = settingsState;
                            break;
                        case 3:
                            previousState = screenState;
                            screenState = helpState;
                            break;
                        case 4:
                            handleCommand("主菜单");
                            break;
                        case 5:
                            handleCommand("退出游戏");
                            break;
                    }
                    break;
            }
        }
        // Back phase. Main menu and game menu have no back action.
        if (keyCode == -7) {
            switch (screenState) {
                case settingsState:
                    // Back drops an unconfirmed toggle by resetting settingsIndex to match
                    // soundOn.
                    if (soundOn) {
                        settingsIndex = 0;
                    } else {
                        settingsIndex = 1;
                    }
                    screenState = previousState;
                    break;
                case helpState:
                    // Back leaves a topic for the help menu first. A second back leaves help with
                    // helpIndex reset to 0.
                    if (helpDetailShown) {
                        helpDetailShown = false;
                    } else {
                        helpIndex = 0;
                        screenState = previousState;
                    }
                    break;
                case scoreState:
                    screenState = mainMenuState;
                    break;
                case contactState:
                    screenState = mainMenuState;
                    break;
            }
        }
    }

    /**
     * Matches the exact command strings. An unknown string does nothing.
     */
    public void handleCommand(String command) {
        if (command.equals("新游戏")) {
            callback.changeScreen("新游戏");
        } else if (command.equals("继续游戏")) {
            callback.changeScreen("继续游戏");
        } else if (command.equals("主菜单")) {
            // Rechecks the save store before the main menu is shown, so the load row's skip rule
            // uses current data.
            checkSave();
            cursorIndex = 0;
            screenState = mainMenuState;
        } else if (command.equals("游戏菜单")) {
            // Entering the game menu this way sets canSave back to true, making the save row
            // reachable again.
            canSave = true;
            cursorIndex = 0;
            screenState = gameMenuState;
        } else if (command.equals("保存进度")) {
            callback.changeScreen("保存进度");
        } else if (command.equals("载入进度")) {
            callback.changeScreen("载入进度");
        } else if (command.equals("退出游戏")) {
            callback.changeScreen("退出游戏");
        }
    }

    /**
     * Reports the confirmed sound setting, not the pending settingsIndex.
     */
    public boolean isSoundOn() {
        return soundOn;
    }

}
