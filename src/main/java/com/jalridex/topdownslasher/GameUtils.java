/*
 * Static helpers shared across the game, grouped by job. The text helpers form a chain:
 * shiftMarkedText turns starred or slashed spans into shifted characters, applyPlayerNames fills
 * in pronoun and name placeholders, and applyJobCount adds the remaining-job count on top. Other
 * helpers write the global scaling and layout values kept as static fields on SlasherGame. The
 * rest cover seeded shuffles and picks, prop geometry, and the credit-label group, whose two link
 * labels each get their own click listener that opens a URI.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameUtils {

    /**
     * Locale.US keeps month and day digits and separators the same whatever the device locale is.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);


    /**
     * One shared instance serves as the pressed colour for both credit link listeners, so changing
     * its components would recolour every pressed link.
     */
    static final Color red = new Color(1, 0, 0, 1);

    // applies marked text, player names and the job count ([numjobs]) to a string
    static String applyJobCount(String s, GameState gameState) {
        // Markup is shifted and player placeholders are filled before the count is inserted, so
        // [numjobs] is the only placeholder left for this method.
        final String s_ = applyPlayerNames(shiftMarkedText(s), gameState.playerCharacter);
        if (!s_.contains("[")) {
            return s_;
        }
        final String maxJobs = gameState.maxJobs + "";
        // With maxJobs 10 and 3 recorded level performances this gives "7 more"; with no
        // performances yet it gives just "10".
        return s_.replace("[numjobs]", gameState.levelPerformances.size > 0
                ? (gameState.maxJobs - gameState.levelPerformances.size) + " more"
                : maxJobs);
    }

    // applies pronouns [he] [his] etc to a string based on gender value
    static String applyPronouns(String s, int sex) {
        // Text without any '[' cannot contain a placeholder, so it skips the six replace passes.
        if (!s.contains("[")) {
            return s;
        }
        // 53 selects the they-forms, 52 the she-forms, and any other value the he-forms; [boy]
        // becomes "girl" only for 52.
        s = s
                .replace("[he]", sex == 53 ? "they" : (sex == 52) ? "she" : "he")
                .replace("[He]", sex == 53 ? "They" : (sex == 52) ? "She" : "He")
                .replace("[his]", sex == 53 ? "their" : (sex == 52) ? "her" : "his")
                .replace("[His]", sex == 53 ? "Their" : (sex == 52) ? "Her" : "His")
                .replace("[him]", sex == 53 ? "them" : (sex == 52) ? "her" : "him")
                .replace("[boy]", sex == 53 ? "boy" : (sex == 52) ? "girl" : "boy")
        ;

        return s;
    }

    // text between * is shifted by 500 code points, text between / by 300; spaces are kept
    static String shiftMarkedText(String inputText) {
        // The match covers both delimiters but only group 2 is written back, so the asterisks are
        // removed. The lazy ".*?" makes "*ab* c *d*" yield two spans, and an unpaired asterisk
        // stays as it is.
        if (inputText.contains("*")) {
            final StringBuffer sb = new StringBuffer();
            final Matcher matcher = Pattern.compile("(\\*(.*?)\\*)").matcher(inputText);
            while (matcher.find()) {
                final char[] charArray = matcher.group(2).toCharArray();
                int n = 0;
                while (n < charArray.length) {
                    if (charArray[n] != ' ') {
                        final char[] array = charArray;
                        final int n2 = n;
                        // Adding 500 to a char wraps modulo 65536, and spaces are skipped so the
                        // shifted text still wraps at word boundaries.
                        array[n2] += 0x1F4;
                    }
                    ++n;
                }
                matcher.appendReplacement(sb, String.valueOf(charArray));
            }
            matcher.appendTail(sb);
            inputText = sb.toString();
        }
        // This pass runs on the output of the asterisk pass, so a span marked with both delimiters
        // is shifted by both amounts.
        if (inputText.contains("/")) {
            final StringBuffer sb = new StringBuffer();
            final Matcher matcher = Pattern.compile("(\\/(.*?)\\/)").matcher(inputText);
            while (matcher.find()) {
                final char[] charArray = matcher.group(2).toCharArray();
                int n = 0;
                while (n < charArray.length) {
                    if (charArray[n] != ' ') {
                        final char[] array = charArray;
                        final int n2 = n;
                        array[n2] += 0x12C;
                    }
                    ++n;
                }
                matcher.appendReplacement(sb, String.valueOf(charArray));
            }
            matcher.appendTail(sb);
            inputText = sb.toString();
        }
        return inputText;
    }

    static void playSound(Sound sound) {
        if (SlasherGame.soundOn) {
            sound.play();
        }
    }

    static float angleBetween(Prop from, Prop to) {
        // The result is the direction from `to` towards `from`, converted from radians to degrees,
        // in the range -180 to 180.
        return MathUtils.atan2(from.getY() - to.getY(), from.getX() - to.getX()) * 57.295776f;
    }

    static float distanceSquared(Prop from, Prop to) {
        // Squared distance avoids a square root, so compare it against a squared radius.
        return Vector2.dst2(from.getX(), from.getY(), to.getX(), to.getY());
    }

    static String stripArticle(String inputText) {
        // The check is case-insensitive and needs the trailing space, so "The Axe" becomes "axe"
        // but "Anvil" is unchanged. The first letter of what remains is lower-cased.
        return (inputText.toLowerCase().startsWith("an ") || inputText.toLowerCase().startsWith("a ") || inputText.toLowerCase().startsWith("the ")) ? GameUtils.decapitalizeFirst(inputText.replaceFirst("(?i)^(a|an|the) ", "")) : inputText;
    }

    // remove repeated spaces from a string, ie "A  B" becomes "A B"
    static String collapseSpaces(String str) {
        // One replace pass only halves runs of spaces, so it repeats: four spaces become two, then
        // one.
        while (str.contains("  ")) {
            str = str.replace("  ", " ");
        }
        return str.trim();
    }

    // snap the given value to a multiple of the snap value
    static int snapToMultiple(float value, int snap) {
        // For example, value 47 with snap 10 gives round(4.7) = 5, which becomes 50; ties round
        // up, so 45 gives 50.
        return MathUtils.round(value / snap) * snap;
    }

    // scale some props based on how fast the game is running.
    static void updateSpeedScale(long gameLoopSkippedFrames) {
        // calculate a speed factor
        float speed = (gameLoopSkippedFrames / 70.0f);
        // clamped between 20% and 100% speed
        SlasherGame.timeScale = (float) Math.max(0.2f, Math.min(1, speed));

        // if the player has not manually forced it off we turn shadows on
        if (!SlasherGame.shadowsUserSet) {
            // This is only set to true here, so this method never turns shadows off.
            SlasherGame.shadowsOn = true;
        }

        // With 35 skipped frames speed is 0.5: timeScale and worldScale become 0.5, physicsScale
        // becomes sqrt(0.5) ≈ 0.71 and cbrtScale becomes 0.5 to the power 0.25 ≈ 0.84. Values of
        // 70 or more give 1 and values of 14 or less give 0.2.
        SlasherGame.worldScale = roundTo(Math.max(0.2f, Math.min(1, speed)), 2);
        SlasherGame.physicsScale = (float) Math.sqrt(SlasherGame.worldScale);
        SlasherGame.cbrtScale = (float) Math.pow(SlasherGame.worldScale, 0.25);
    }

    static void shuffleIntegers(Array<Integer> array, long seed) {
        // The same seed always yields the same order, which makes the shuffle reproducible; the
        // offset keeps this stream apart from other generators seeded with the same number.
        RandomXS128 prng = new RandomXS128(seed + 10101L);
        Array<Integer> vector;
        // The contents are moved into a scratch array, and then random positions are drained from
        // it back into the caller's array. The shuffle happens in place and keeps every element
        // exactly once.
        for (vector = new Array<Integer>(), vector.addAll(array), array.clear(); vector.size > 0; ) {
            final int int1 = prng.nextInt(vector.size);
            array.add(vector.get(int1));
            vector.removeIndex(int1);
        }
    }

    /**
     * This is the same seeded draining shuffle as shuffleIntegers, so equal seeds put props of
     * equal-sized arrays in the same positional order.
     */
    static void shuffleProps(Array<Prop> array, long seed) {
        RandomXS128 prng = new RandomXS128(seed + 10101L);
        Array<Prop> vector;
        for (vector = new Array<Prop>(), vector.addAll(array), array.clear(); vector.size > 0; ) {
            final int int1 = prng.nextInt(vector.size);
            array.add(vector.get(int1));
            vector.removeIndex(int1);
        }
    }

    /**
     * Groups equal values together in order of first appearance and keeps all their copies. For
     * example, [3,1,3,2,1] becomes [3,3,1,1,2].
     */
    public static Array<Integer> uniqueWithCopies(Array<Integer> items) {
        Array<Integer> result = new Array<>();

        for (int i = 0; i < items.size; i++) {
            int value = items.get(i);
            // The false flag compares with equals, not identity, which matters for boxed Integers
            // outside the small cached range.
            if (!result.contains(value, false)) {
                int count = countOccurrences(items, value);
                for (int j = 0; j < count; j++) {
                    result.add(value);
                }
            }
        }

        return result;
    }

    /**
     * Each value is cast to int, which truncates toward zero, so [1.9, -2.7] gives "1, -2".
     */
    static String joinFloats(float[] fArr) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fArr.length; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append((int) fArr[i]);
        }
        return sb.toString();
    }

    public static String toTitleCase(String givenString) {

        StringBuilder sb = new StringBuilder();
        boolean nextTitleCase = true;

        for (char c : givenString.toCharArray()) {
            // Separators are copied unchanged and make the next letter upper case; every other
            // letter is forced to lower case.
            if (c == ' ' || c == '-' || c == '/') {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toUpperCase(c);
                nextTitleCase = false;
            } else {
                c = Character.toLowerCase(c);
            }

            sb.append(c);
        }

        // keep short words lower case and roman numerals upper case
        final String res = sb.toString()
                .replace(" Of ", " of ")
                .replace(" To ", " to ")
                .replace(" A ", " a ")
                .replace(" An ", " an ")
                .replace(" The ", " the ")
                .replace(" Iii", " III")
                .replace(" Ii", " II");

        return capitalizeFirst(res);
    }

    static float roundTo(float value, int places) {
        // Only 1, 2 or 3 places are supported; any other count gives factor 1 and rounds to a
        // whole number. For example, roundTo(0.456, 2) gives 46 / 100 = 0.46.
        final float round = places == 1 ? 10f : 1f;
        final float pow = places == 2 ? 100f : round;
        final float factor = places == 3 ? 1000f : pow;
        return Math.round(value * factor) / factor;
    }

    static String capitalizeFirst(String inputString) {
        // Empty input is returned as is, so charAt is never reached on it.
        if (inputString.length() == 0) {
            return inputString;
        } else if (inputString.length() == 1) {
            return String.valueOf(Character.toUpperCase(inputString.charAt(0)));
        } else {
            return Character.toUpperCase(inputString.charAt(0)) + inputString.substring(1);
        }
    }

    static Group createCreditGroup(int creditType, String assetTitle, String authorName, String sourceUrl, double licenseType, String trackUrl, float justifyWidth) {
        String licenseUrl, licenseLinkUrl;
        // licenseType must be 0, 1, 3 or 4; a zero width or a missing title, author or source URL
        // also aborts before any label is built.
        if (assetTitle == null || authorName == null || sourceUrl == null || licenseType != 1 && licenseType != 3 && licenseType != 4 && licenseType != 0 || justifyWidth == 0) {
            throw new RuntimeException("could not form cc-by");
        }
        // creditType 1 needs a track URL, which it uses for the second link in place of a licence
        // page.
        if ((trackUrl == null || trackUrl.isEmpty()) && creditType == 1) {
            throw new RuntimeException("Could not form filmmusic credit");
        }
        final Group creditGroup = new Group();
        // The title is wrapped in asterisks so shiftMarkedText shifts only the title and not the
        // "by" or author part.
        final Label credit1 = new Label(shiftMarkedText("*" + assetTitle + "* by " + authorName), SlasherGame.headerLabelStyle);
        credit1.setWidth(justifyWidth);
        credit1.setColor(SlasherGame.translucentWhite);
        credit1.setWrap(true);
        credit1.setFontScale(1.0f);
        // Alignment 12 combines the library's bottom and left flags.
        credit1.setAlignment(12);
        credit1.setHeight(credit1.getPrefHeight());
        creditGroup.addActor(credit1);
        Label credit2 = new Label("Link: ", SlasherGame.headerLabelStyle);
        credit2.setAlignment(12);
        credit2.setColor(SlasherGame.translucentWhite);
        credit2.setFontScale(1.0f);
        // The "Link: " prefix is added only for creditType 1. It is later placed at the URL
        // label's position, and the leading spaces in that URL's text leave room for it.
        if (creditType == 1) {
            creditGroup.addActor(credit2);
        }
        // Other credit types show the URL without its https scheme, but the listener below still
        // opens the full sourceUrl.
        final Label url = new Label((creditType == 1) ? "         " + sourceUrl : sourceUrl.replace("https://", ""), SlasherGame.headerLabelStyle);
        url.setFontScale(1.0f);
        url.setWidth(Math.min(url.getPrefWidth(), justifyWidth));
        url.setWrap(true);
        url.setAlignment(12);
        url.setHeight(url.getPrefHeight());
        creditGroup.addActor(url);
        url.addListener(new ClickListener() {
            boolean hovering = false;
            boolean pressed = false;
            final Label label = url;
            Vector2 touchStart = new Vector2();
            // The original colour is copied so the label can be restored after the shared red is
            // applied on press.
            final Color normalColor = new Color(label.getColor().r, label.getColor().g, label.getColor().b, label.getColor().a);
            final Color pressedColor = red;

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // Entering the label re-arms a click, but the colour changes only while a touch
                // that began here is still active.
                pressed = true;
                if (hovering) {
                    label.setColor(pressedColor);
                }
                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                // Leaving the label disarms the click, so releasing outside it opens nothing.
                pressed = false;
                if (hovering) {
                    label.setColor(normalColor);
                }
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                hovering = true;
                pressed = true;
                touchStart = new Vector2(x, y);
                label.setColor(pressedColor);
                // Returning true claims the touch so this listener also receives the matching drag
                // and up events.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                Vector2 thisTouch = new Vector2(x, y);
                float mag = thisTouch.cpy().sub(touchStart).len();
                // Moving more than 10 units from the touch-down point counts as a drag, not a tap,
                // and cancels the open.
                if (mag > 10) {
                    hovering = false;
                    pressed = false;
                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                label.setColor(normalColor);
                touchStart = new Vector2();
                if (pressed) {
                    try {
                        // Any exception from opening the URI is swallowed, so a failed open leaves
                        // the UI unchanged.
                        Gdx.net.openURI(sourceUrl);
                    } catch (Exception e) {
                    }
                }
            }
        });
        final Label licenseLabel = new Label("", SlasherGame.headerLabelStyle);
        licenseLabel.setWidth(justifyWidth);
        licenseLabel.setWrap(true);
        licenseLabel.setFontScale(1.0f);
        licenseLabel.setColor(SlasherGame.translucentWhite);
        licenseLabel.setAlignment(12);
        // The licence label takes its height from the title label's preferred height, not its own.
        licenseLabel.setHeight(credit1.getPrefHeight());
        if (creditType == 1) {
            licenseLabel.setText("License: ");
        } else {
            // Type 0 never reaches this text because the label is added only when licenseType is
            // above 0 or for creditType 1.
            final String title = (licenseType == 1) ? "CC0" : ((licenseType == 3) ? "3.0" : ((licenseType == 4) ? "4.0" : "??"));
            licenseLabel.setText("Licensed under CC BY " + title);
        }
        // licenseType is a double, so this comparison also admits values like 0.5, but those were
        // already rejected by the check at the top.
        if (licenseType > 0 || creditType == 1) {
            creditGroup.addActor(licenseLabel);
        }
        // creditType 1 links to the track URL; otherwise licenseType 1, 3 or 4 picks the matching
        // Creative Commons legal-code page.
        licenseUrl = ((creditType == 1) ? trackUrl : ((licenseType == 1) ? "https://creativecommons.org/publicdomain/zero/1.0/legalcode" : ((licenseType == 3) ? "https://creativecommons.org/licenses/by/3.0/legalcode" : ((licenseType == 4) ? "https://creativecommons.org/licenses/by/4.0/legalcode" : "??"))));
        licenseLinkUrl = licenseUrl;
        final String linkX = (creditType == 1) ? ("             " + trackUrl) : licenseUrl;
        final Label link = new Label("", SlasherGame.headerLabelStyle);
        if (creditType == 1) {
            link.setText(linkX);
        } else {
            link.setText(linkX.replace("https://", ""));
        }
        link.setFontScale(1.0f);
        // Preferred width is measured before wrapping is turned on, so short links get their
        // natural width and long ones are capped at justifyWidth and wrap.
        final float preferredWidth = link.getPrefWidth();
        link.setFontScale(1.0f);
        link.setWrap(true);
        link.setWidth(Math.min(preferredWidth, justifyWidth));
        link.setAlignment(12);
        link.setHeight(link.getPrefHeight());
        if (licenseType > 0 || creditType == 1) {
            creditGroup.addActor(link);
        }
        link.addListener(new ClickListener() {
            boolean hovering = false;
            boolean pressed = false;
            Vector2 touchStart = new Vector2();

            final Label licenseLink = link;
            final Color normalColor = new Color(licenseLink.getColor().r, licenseLink.getColor().g, licenseLink.getColor().b, licenseLink.getColor().a);
            final Color pressedColor = red;

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                pressed = true;
                if (hovering) {
                    licenseLink.setColor(pressedColor);
                }
                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                pressed = false;
                if (hovering) {
                    licenseLink.setColor(normalColor);
                }
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                hovering = true;
                pressed = true;
                licenseLink.setColor(pressedColor);
                touchStart = new Vector2(x, y);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                final Vector2 thisTouch = new Vector2(x, y);
                final float mag = thisTouch.cpy().sub(touchStart).len();
                if (mag > 10) {
                    hovering = false;
                    pressed = false;
                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                licenseLink.setColor(normalColor);
                touchStart = new Vector2();
                if (pressed) {
                    try {
                        // A false return is turned into an exception that the catch below then
                        // swallows, so a failed open has no visible effect.
                        if (!Gdx.net.openURI(licenseLinkUrl)) {
                            throw new RuntimeException("Couldn't open uri " + licenseLinkUrl);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // stack the labels upwards from the bottom
        if (licenseType > 0) {
            // Without a licence row nothing is moved here, and the link label keeps its initial
            // position.
            link.setPosition(0, 0);
        }
        licenseLabel.setPosition(0, (licenseType > 0) ? (link.getY() + link.getHeight()) : 0);
        // Each row starts at the top of the row below it: link, then licence, then URL, then the
        // title at the top, so the group grows upwards.
        url.setPosition(0, ((licenseType > 0) ? (licenseLabel.getY() + licenseLabel.getHeight()) : (link.getY() + link.getHeight())));
        credit2.setPosition(url.getX(), url.getY());
        credit1.setPosition(0, url.getY() + url.getHeight());

        // The group height is the top edge of the title row, so callers can stack several credit
        // groups by their heights.
        creditGroup.setHeight(credit1.getY() + credit1.getHeight());
        creditGroup.setWidth(justifyWidth);
        return creditGroup;
    }

    // remove markup characters and repeated spaces
    static String stripMarkup(String input) {
        String s;
        // The listed markup characters are removed before spaces are collapsed, so "*Bold*  [he]"
        // becomes "Bold he".
        s = input.replace("*", "");
        s = s
                .replace("%", "")
                .replace("[", "")
                .replace("]", "")
                .replace("@", "")
                .replace("$", "")
                .replace("\\", "")
                .replace("/", "")
                .trim();

        s = collapseSpaces(s);

        return s;
    }

    // 'scale' is the base amount at a weight of 20 without leniency; the result is snapped to a multiple of 10
    static int computeScaledAmount(float scale, int weight, boolean highLeniency) {
        final float leniencyFactor = highLeniency ? 1.25f : 1;
        // With scale 100, weight 40, no leniency and a speedScale of 1: (40/20) to the power 1.2 ≈
        // 2.297, giving 229.7, which snaps to 230. Weight 20 gives exactly 100, and high leniency
        // multiplies the weight ratio by 1.25 before the power is applied.
        return snapToMultiple(
                Difficulty.speedScale * scale * ((float) Math.pow((float) weight / 20 * leniencyFactor, 1.2f)),
                10
        );
    }

    static Color copyColor(Color color) {
        // A new instance is returned, so later changes to the copy leave the source colour
        // untouched.
        return new Color(color.r, color.g, color.b, color.a);
    }

    public static int countOccurrences(Array<Integer> array, int value) {
        int count = 0;
        for (int i = 0; i < array.size; i++) {
            // The boxed element is unboxed for the comparison, so values match by number, not by
            // object identity.
            if (array.get(i) == value) {
                count++;
            }
        }
        return count;
    }

    static int pickSeededValue(long levelNo) {
        // Levels listed in LevelState.definedLevels always get 0. Any other level number is used
        // as a seed, so the same number always picks the same entry from LevelTheme.themeIds.
        if (containsLong(LevelState.definedLevels, levelNo)) {
            return 0;
        }
        RandomXS128 p = new RandomXS128(levelNo + 45 + 45 + 45);
        return LevelTheme.themeIds[p.nextInt(LevelTheme.themeIds.length)];
    }

    // returns how many batches of 1<<14 random calculations run within 500ms
    static int benchmarkRandom() {
        final long tStart = System.currentTimeMillis();
        int cnt = 0;
        // The do-while runs at least one batch, so the result is never below 1; a higher count
        // means a faster device.
        do {
            ++cnt;
            final Array<Float> r = new Array<Float>();
            for (int x = 0; x < (1 << 14); ++x) {
                final float base = MathUtils.cosDeg(MathUtils.random(-180, 180));
                final float scaleAmount = (float) (Math.sqrt((double) base)
                        * Math.pow((double) base, MathUtils.random(.3f, 1.22f))
                );
                r.add(base / scaleAmount);
            }
            r.sort();
            r.reverse();
            r.clear();
        } while (System.currentTimeMillis() - tStart < 500);
        return cnt;
    }

    public static String formatDuration(float totalSeconds) {

        // Hours are floored and the remaining minutes rounded, so 3725 seconds gives "1H 2M".
        int hours = (int) Math.floor(totalSeconds / 3600);
        float remainingSeconds = totalSeconds % 3600;
        int minutes = Math.round(remainingSeconds / 60);

        return hours + "H " + minutes + "M";
    }

    static long nextLevelId() {
        final GameState gs = SlasherGame.gameState;
        // Without a game state or level state it returns a random id between 2147483648 and
        // 4294967296.
        return (gs != null && gs.levelState != null) ? gs.levelState.getNextID() : MathUtils.random(2147483648L, 4294967296L);
    }

    static String getNumberName(int n) {
        // Numbers inside the numberNames table use their word form; anything past it falls back to
        // toOrdinal, so 23 gives "23rd".
        String str = (n < LevelGenerator.numberNames.length) ? LevelGenerator.numberNames[n] : toOrdinal(n);
        return str;
    }

    static String describePosition(Prop prop) {
        final Polygon polygon = prop.polygon;
        // Coordinates are truncated to whole numbers, for example "position=12,-3".
        return "position=" + (int) prop.getX() + "," + (int) prop.getY();
    }

    static String randomString(String[] array) {
        if (array.length == 0) {
            throw new RuntimeException("Tried to get a random string from an empty array");
        }
        // Both bounds of MathUtils.random(int, int) are inclusive, so every element can be picked.
        return array[MathUtils.random(0, array.length - 1)];
    }

    static String pickSeededString(String[] array, long l) {
        if (array.length == 0) {
            throw new RuntimeException("Tried to get a random string from an empty array");
        }
        // A fresh generator per call makes the same seed always return the same element for the
        // same array.
        final RandomXS128 prng = new RandomXS128(l);
        return array[prng.nextInt(array.length)];
    }

    static float[] flattenVectors(Array<Vector2> vectors) {
        // The output is interleaved x,y pairs, so n vectors give 2n floats in vertex order.
        float[] floats = new float[vectors.size * 2];

        for (int i = 0; i < vectors.size; i++) {
            floats[i * 2] = vectors.get(i).x;
            floats[(i * 2) + 1] = vectors.get(i).y;
        }

        return floats;
    }

    static void resizeStageLayout(Stage stage) {

        if (stage == null) {
            return;
        }

        final float pixels = 1024;
        // The scale factor maps the screen height to 1024 virtual units. On a 1920x1080 screen r ≈
        // 1.055, so virtualWidth = round(1920 / 1.055) = 1820.
        final float r = (Gdx.graphics.getHeight() / pixels);
        SlasherGame.virtualWidth = Math.round(Gdx.graphics.getWidth() / r);

        GameScreen.jobLabelX = 0.f;

        final float meters = SlasherGame.virtualWidth * r;

        stage.getViewport().setWorldWidth(SlasherGame.virtualWidth);
        // The viewport is updated to roughly the real pixel size, here 1919 by 1080, and true
        // re-centres its camera.
        stage.getViewport().update((int) Math.floor(meters / 1), (int) Math.floor(pixels * r / 1), true);

        // The following globals are derived from the viewport's world size and gutters, so they
        // must be recomputed after every update above; zoomFactor also adds the current
        // cameraZoom.
        SlasherGame.zoomFactor = (float) Math.floor(stage.getViewport().getWorldHeight() + stage.getViewport().getTopGutterHeight() / (2.f * r)) - 0.f
                + SlasherGame.cameraZoom;

        SlasherGame.bodyFontSize = 0.f - (stage.getViewport().getLeftGutterWidth() / (2.f * r));
        SlasherGame.captionFontSize = (float) Math.ceil(stage.getViewport().getWorldWidth() + (stage.getViewport().getLeftGutterWidth() / (2.f * r))) - 0.f;
        SlasherGame.headerFontSize = -stage.getViewport().getTopGutterHeight() / (2.f * r) + SlasherGame.cameraShakeX;
        SlasherGame.headerFontSize = -(stage.getViewport().getTopGutterHeight() / r);

        SlasherGame.hudOffsetY = SlasherGame.zoomFactor - SlasherGame.headerFontSize;
        SlasherGame.hudOffsetX = SlasherGame.captionFontSize - SlasherGame.bodyFontSize;


        // pixelsPerMeter and uiAlpha are derived from hudOffsetY, so they depend on the gutter
        // values computed just before them.
        SlasherGame.pixelsPerMeter = SlasherGame.hudOffsetY / 40.f;
        SlasherGame.uiAlpha = SlasherGame.pixelsPerMeter / 2.f;
    }

    static boolean containsInt(final int[] n, final int select) {
        int i = 0;
        // This is a linear scan; an empty array gives false.
        while (i < n.length) {
            if (n[i] == select) {
                return true;
            }
            ++i;
        }
        return false;
    }

    static boolean containsLong(final long[] n, final long select) {
        int i = 0;
        // This is a linear scan with exact long equality; an empty array gives false.
        while (i < n.length) {
            if (n[i] == select) {
                return true;
            }
            ++i;
        }
        return false;
    }

    static String decapitalizeFirst(String inputString) {
        // Empty input is returned as is.
        if (inputString.length() == 0) {
            return inputString;
        } else if (inputString.length() == 1) {
            return String.valueOf(Character.toLowerCase(inputString.charAt(0)));
        } else {
            return Character.toLowerCase(inputString.charAt(0)) + inputString.substring(1);
        }
    }

    static String arrayToString(final Array array) {
        return array.toString();
    }

    static void noOp(String test) {
        return;
    }

    static Sound loadSound(String soundPath) {
        // The path is resolved as an internal asset. Each call creates a new Sound, which the
        // caller has to dispose.
        return Gdx.audio.newSound(Gdx.files.internal(soundPath));
    }

    static String identityText(String message) {
        return message;
    }

    // creates a 2x2 translucent black image from the white atlas region
    static Image createDivider() {
        final Image divider = new Image();
        final SpriteDrawable tintedLine = new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white"));
        divider.setDrawable(tintedLine);
        divider.setSize(2, 2);
        divider.setColor(0, 0, 0, .2f);

        return divider;
    }

    public static String toOrdinal(int number) {
        final String[] suffixes = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
        // 11, 12 and 13 (and 111 and so on) take "th"; otherwise the last digit picks the suffix,
        // so 21 gives "21st" and 112 gives "112th".
        switch (number % 100) {
            case 11:
            case 12:
            case 13:
                return number + "th";
            default:
                return number + suffixes[number % 10];
        }
    }

    static String applyPlayerNames(String text, CharacterState playerCharacter) {
        // Marked text is shifted first, and text without '[' then returns without any pronoun or
        // name replacement.
        text = shiftMarkedText(text);
        if (!text.contains("[")) {
            return text;
        }
        // Pronouns are replaced using the character's gender value, and then the first-name and
        // full-name placeholders. Any other bracketed token is left unchanged.
        return applyPronouns(text, playerCharacter.gender)
                .replace("[playerName]", playerCharacter.getFirstName())
                .replace("[playerFullName]", playerCharacter.getName())
                ;
    }

    // checks whether a point lies within a rectangle given by its centre and size
    static boolean isPointInRect(float touchX, float touchY, float centerX, float centerY, float width, float height) {
        // The edges count as inside. For example, a 4x2 rectangle centred on (10,10) accepts x
        // from 8 to 12 and y from 9 to 11.
        return touchX >= (centerX - (width / 2))
                && touchY >= (centerY - (height / 2))
                && touchX <= (centerX + (width / 2))
                && touchY <= (centerY + (height / 2));
    }
}
