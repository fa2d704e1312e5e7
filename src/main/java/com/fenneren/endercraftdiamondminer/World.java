/*
 * Runs one timed mining round with a claw, 17 ore items and 6 obstacles placed from a
 * LevelTemplate, plus three border walls. The caller invokes update each frame: it runs down the
 * timer, moves the claw, tests collisions only while claw.state is 2, and updates the obstacles.
 * touch sends the claw down. An ore hit makes the claw grab it. earnOre reads grabbedOre, so it
 * must only be called once grabbedOre holds the caught ore; it adds money, counts ores and checks
 * challenges and trophies through Settings. listener is called without a null check, so it must be
 * assigned before the first hit.
 */
package com.fenneren.endercraftdiamondminer;

import com.fenneren.framework.GameObject;
import com.fenneren.framework.math.Collision;

import java.util.Random;

public class World {

    public static final int WORLD_STATE_RUNNING = 1;
    public static final int WORLD_STATE_OVER = 2;
    public static final int WORLD_LEVEL_1 = 0;
    public static final int WORLD_LEVEL_2 = 1;
    public static final int WORLD_LEVEL_3 = 2;
    public static final int WORLD_LEVEL_4 = 3;
    public static final int WORLD_LEVEL_5 = 4;
    /**
     * One row per level holding the three ore types that level uses; the chest (type 7) is added
     * separately, so types span 0 to 7.
     */
    public static final int[][] LEVEL_ORES = {{0, 1, 2}, {1, 2, 3}, {2, 3, 4}, {3, 4, 5}, {4, 5, 6}};
    /**
     * One row per level giving the obstacle type for each of the two obstacle groups.
     */
    public static final int[][] LEVEL_OBSTACLES = {{0, 3}, {0, 0}, {1, 1}, {1, 2}, {2, 2}};
    Random random = new Random();
    WorldListener listener;
    UpgradeItem[] ores;
    Obstacle[] obstacles;
    GameObject[] borders;
    Claw claw;
    UpgradeItem grabbedOre;
    LevelTemplate template;
    /**
     * Row index into LEVEL_ORES and LEVEL_OBSTACLES, so it must be 0 to 4.
     */
    int level;
    int state;
    float timer;
    int money;
    public boolean endLevel;
    /**
     * Catch counts indexed by ore type; 8 slots cover types 0 to 6 from LEVEL_ORES plus the chest
     * type 7.
     */
    int oreGrabbed[] = new int[8];
    int totalOres;
    int oresInARow;
    int numChallengesCompleted;
    boolean wonChallenge;
    boolean wonTrophy;

    public World(int level) {
        this.level = level;
        this.state = WORLD_STATE_RUNNING;
        timer = Settings.getTime();
        this.money = 0;

        claw = new Claw(this);
        template = new LevelTemplate();
        // The template is needed only to place items, so it is dropped once they are built.
        setOresAndObstacles();
        template = null;

        // Three walls just beyond the left, right and bottom edges of the 480 by 320 play area;
        // touching any of them sends the claw back up.
        borders = new GameObject[3];
        borders[0] = new GameObject(-50, 160, 100, 320);
        borders[1] = new GameObject(530, 160, 100, 320);
        borders[2] = new GameObject(240, -50, 480, 100);

        endLevel = false;

        totalOres = 0;
        oresInARow = 0;
        numChallengesCompleted = 0;
        wonChallenge = false;
        wonTrophy = false;
        // Trophy indices are ore types 0 to 7, obstacle type + 8, and 11, which is checked here
        // once per round.
        checkTrophy(11);
    }

    public void update(float deltaTime) {

        if (state == WORLD_STATE_RUNNING) {
            timer -= deltaTime;
            // The timer is clamped at zero and endLevel is raised, but state stays RUNNING, so the
            // claw and obstacles keep moving while touch stops new drops.
            if (timer <= 0) {
                timer = 0;
                endLevel = true;
            }

            claw.update(deltaTime);
            // collisions are only checked while the claw is going down
            if (claw.state == 2) {
                checkCollisions();
            }
            for (Obstacle obstacle : obstacles) {
                obstacle.update(deltaTime);
            }
        }
    }

    private void setOresAndObstacles() {

        // Slots 0 to 5 use the level's first ore type, 6 to 10 the second, 11 to 15 the third, and
        // 16 holds the chest.
        ores = new UpgradeItem[17]; // positions come from the template, types from LEVEL_ORES of the level
        
        ores[0] = new UpgradeItem(LEVEL_ORES[level][0],
                template.orePositions[0][0].x + 16, template.orePositions[0][0].y - 16);
        ores[1] = new UpgradeItem(LEVEL_ORES[level][0],
                template.orePositions[0][1].x + 16, template.orePositions[0][1].y - 16);
        ores[2] = new UpgradeItem(LEVEL_ORES[level][0],
                template.orePositions[0][2].x + 16, template.orePositions[0][2].y - 16);
        ores[3] = new UpgradeItem(LEVEL_ORES[level][0],
                template.orePositions[0][3].x + 16, template.orePositions[0][3].y - 16);
        ores[4] = new UpgradeItem(LEVEL_ORES[level][0],
                template.orePositions[0][4].x + 16, template.orePositions[0][4].y - 16);
        ores[5] = new UpgradeItem(LEVEL_ORES[level][0],
                template.orePositions[0][5].x + 16, template.orePositions[0][5].y - 16);
        ores[6] = new UpgradeItem(LEVEL_ORES[level][1],
                template.orePositions[1][0].x + 16, template.orePositions[1][0].y - 16);
        ores[7] = new UpgradeItem(LEVEL_ORES[level][1],
                template.orePositions[1][1].x + 16, template.orePositions[1][1].y - 16);
        ores[8] = new UpgradeItem(LEVEL_ORES[level][1],
                template.orePositions[1][2].x + 16, template.orePositions[1][2].y - 16);
        ores[9] = new UpgradeItem(LEVEL_ORES[level][1],
                template.orePositions[1][3].x + 16, template.orePositions[1][3].y - 16);
        ores[10] = new UpgradeItem(LEVEL_ORES[level][1],
                template.orePositions[1][4].x + 16, template.orePositions[1][4].y - 16);
        ores[11] = new UpgradeItem(LEVEL_ORES[level][2],
                template.orePositions[2][0].x + 16, template.orePositions[2][0].y - 16);
        ores[12] = new UpgradeItem(LEVEL_ORES[level][2],
                template.orePositions[2][1].x + 16, template.orePositions[2][1].y - 16);
        ores[13] = new UpgradeItem(LEVEL_ORES[level][2],
                template.orePositions[2][2].x + 16, template.orePositions[2][2].y - 16);
        ores[14] = new UpgradeItem(LEVEL_ORES[level][2],
                template.orePositions[2][3].x + 16, template.orePositions[2][3].y - 16);
        ores[15] = new UpgradeItem(LEVEL_ORES[level][2],
                template.orePositions[2][4].x + 16, template.orePositions[2][4].y - 16);
        // type 7 is the chest
        ores[16] = new UpgradeItem(7, template.orePositions[3][0].x + 16, template.orePositions[3][0].y - 16);
        // nextInt(10) yields 0 to 9, so values 3 to 9 lock the chest; it is available in about 3
        // rounds of 10.
        if (random.nextInt(10) > 2) {
            ores[16].unlocked = false;
        }

        // Three obstacles of each of the level's two obstacle types.
        obstacles = new Obstacle[6];
        obstacles[0] = new Obstacle(LEVEL_OBSTACLES[level][0],
                template.obstaclePositions[0][0].x + 16, template.obstaclePositions[0][0].y - 16);
        obstacles[1] = new Obstacle(LEVEL_OBSTACLES[level][0],
                template.obstaclePositions[0][1].x + 16, template.obstaclePositions[0][1].y - 16);
        obstacles[2] = new Obstacle(LEVEL_OBSTACLES[level][0],
                template.obstaclePositions[0][2].x + 16, template.obstaclePositions[0][2].y - 16);
        obstacles[3] = new Obstacle(LEVEL_OBSTACLES[level][1],
                template.obstaclePositions[1][0].x + 16, template.obstaclePositions[1][0].y - 16);
        obstacles[4] = new Obstacle(LEVEL_OBSTACLES[level][1],
                template.obstaclePositions[1][1].x + 16, template.obstaclePositions[1][1].y - 16);
        obstacles[5] = new Obstacle(LEVEL_OBSTACLES[level][1],
                template.obstaclePositions[1][2].x + 16, template.obstaclePositions[1][2].y - 16);
    }

    private void checkCollisions() {
        // Ores are tested before obstacles and obstacles before borders; the first ore or obstacle
        // hit returns, so one frame handles at most one of them.
        for (UpgradeItem ore : ores) {
            if (!ore.unlocked) {
                continue;
            }
            if (Collision.intersects(claw.bounds, ore.bounds)) {
                claw.grab(ore);
                listener.hitOre();
                return;
            }
        }

        for (Obstacle obstacle : obstacles) {
            // Only obstacles in state 0 can be hit; any other state is skipped.
            if (obstacle.state != 0) {
                continue;
            }
            if (Collision.intersects(claw.bounds, obstacle.bounds)) {
                oresInARow = 0;
                checkTrophy(obstacle.type + 8);
                claw.hitObstacle(obstacle);
                obstacle.hit();
                return;
            }
        }

        // Borders do not return early, and touching one also breaks the streak.
        for (GameObject border : borders) {
            if (Collision.intersects(claw.bounds, border.bounds)) {
                oresInARow = 0;
                claw.goUp();
            }
        }
    }

    public void earnOre() {
        if (grabbedOre.level == 7) {
            listener.chestOpen();
        } else {
            listener.earnOre();
        }

        // Both the round's money and the saved total rise by the price times the claw's fortune
        // modifier; for example, price 10 with modifier 2 adds 20 to each.
        money += grabbedOre.price * claw.fortuneModifier;
        Settings.money += grabbedOre.price * claw.fortuneModifier;
        totalOres++;
        oresInARow++;
        oreGrabbed[grabbedOre.level]++;
        // Challenges and the trophy are checked before grabbedOre is cleared, since
        // checkChallenges reads grabbedOre.level.
        checkChallenges();
        checkTrophy(grabbedOre.level);
        // Locking the ore makes checkCollisions skip it for the rest of the round.
        grabbedOre.unlocked = false;
        grabbedOre = null;
    }

    private void checkChallenges() {
        // Each passing check calls completeChallenge, so a single ore can complete several
        // challenges, and numChallengesCompleted counts each one.
        if (Settings.checkIfClearChallenge1(level, money)) {
            completeChallenge();
        }

        if (Settings.checkIfClearChallenge2(level, totalOres)) {
            completeChallenge();
        }

        if (Settings.checkIfClearChallenge3(level, oresInARow)) {
            completeChallenge();
        }
        
        // The ore-type challenge counts only the type level + getOreTypeChallengeIndex(level); for
        // example, level 2 with index 1 tracks type 3.
        if (grabbedOre.level == level + Settings.getOreTypeChallengeIndex(level)) {
            if (Settings.checkIfClearChallenge4(level, oreGrabbed[grabbedOre.level])) {
                completeChallenge();
            }
        }
        
        if (grabbedOre.level == 7) {
            if (Settings.checkIfClearChallenge5(level)) {
                completeChallenge();
            }
        }
    }

    private void completeChallenge() {
        wonChallenge = true;
        numChallengesCompleted++;
        listener.wonChallengeOrTrophy();
    }
    
    /**
     * wonTrophy is only ever set to true, so it stays set for the rest of the round once any
     * trophy is won.
     */
    private void checkTrophy(int trophyIndex) {
        if (Settings.checkIfWonTrophy(trophyIndex)) {
            wonTrophy = true;
        }
    }

    /**
     * Drops are refused once the timer has run out.
     */
    public void touch() {
        if (state == WORLD_STATE_RUNNING && !endLevel) {
            claw.goDown();
        }
    }

    /**
     * Sound and effect callbacks for the owner; World itself calls hitOre, chestOpen, earnOre and
     * wonChallengeOrTrophy.
     */
    public interface WorldListener {

        public void fire();

        public void slime();

        public void explosion();

        public void hitOre();

        public void wonChallengeOrTrophy();

        public void chestOpen();

        public void earnOre();
    }
}
