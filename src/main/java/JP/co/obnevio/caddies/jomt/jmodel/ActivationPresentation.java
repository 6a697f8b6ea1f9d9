/*
 * Models an activation bar on a role's lifeline in an interaction diagram, and keeps its geometry
 * consistent with the messages attached to it. It records the message presentations it sends and
 * receives, the nested activations beside it, the message that started it and an optional
 * termination. resize derives a new top and bottom from those messages and their target
 * activations, rewrites each message end as a fraction of the new height, and then resizes the
 * sending activations so the change ripples up to callers. move drags self messages and, on
 * vertical moves, callee activations; moveAll moves callees depth-first before the activation
 * itself. Other helpers walk the activator-to-source chain upward to count calls and bound drags,
 * and storeState, restoreState and readObject keep the lists and links across undo and
 * serialization.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.AppContext;
import unnamed.BoundsHelper;
import unnamed.CommunicationMessage;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.InteractionDiagram;

/**
 * アクティベーションを表すクラス
 */
public class ActivationPresentation extends RectPresentation {

    /**
     * Changing this value would make previously serialized streams of this class unreadable;
     * readObject below depends on those streams still loading so it can carry termPs into
     * relatedTp.
     */
    public static final long serialVersionUID = -4110403242710613488L;

    /** アクティベーションの幅 */
    public static final double DEFAULT_WIDTH = 10;

    /** アクティベーションの高さ */
    public static final double DEFAULT_HEIGHT = 25;

    /** メッセージ同士の最低間隔 */
    public static final double MIN_OFFSET = 20.0;

    /** インスタンスの表示状態 */
    protected boolean visibility = true;

    /** サイズ変更するかどうかのフラグ */
    protected boolean doAutoResize = true;

    /** このアクティベーションを発生させたメッセージ */
    protected CommunicationMessage activator = null;

    /** このアクティベーションを終了させる終了点 */
    protected TerminationPresentation relatedTp = null;

    /** 旧形式の終了点（読み込み時にrelatedTpへ移行される） */
    protected TerminationPresentation termPs = null;

    /** 入力する<CODE>MessagePresentation</CODE>のリスト */
    protected Vector inMessages = new Vector();

    /** 出力する<CODE>MessagePresentation</CODE>のリスト */
    protected Vector outMessages = new Vector();

    /** 左のアクティベーションのリスト */
    protected Vector leftActivationPs = new Vector();

    /** 右のアクティベーションのリスト */
    protected Vector rightActivationPs = new Vector();

    /** moveAllによる移動中は、moveで送信先アクティベーションを移動しない */
    private transient boolean skipTargetMove = false;

    /**
     * <CODE>ClassifierRolePresentation</CODE
     * >を戻します。<br>
     * つまり、このインスタンスが所属するペア<br>
     * 
     * @return ペアとなる<CODE>ClassifierRolePresentation</CODE
     *         >
     */
    public ClassifierRolePresentation getFather() {
        // Assumes the first server is always the owning classifier role; move and resize end by
        // calling updateLifeline on this role, so an activation without it cannot be moved or
        // resized.
        return (ClassifierRolePresentation) getServer(0);
    }

    //**************Begin*************//
    //*****終了**にすることに関する*****//
    /**
     * 終了させるメッセージのターゲットを設定する
     * 
     * @param trp
     *            終了させるメッセージのターゲット
     */
    public void setRelatedTp(TerminationPresentation trp) {
        // setChanged comes before the assignment in every mutator here, so observers notified
        // afterwards see the new value; the getters below return the live field without marking a
        // change.
        setChanged();
        relatedTp = trp;
    }

    /**
     * 終了させるメッセージのターゲットを戻します
     * 
     * @return 終了させるメッセージのターゲット
     */
    public TerminationPresentation getRelatedTp() {
        return relatedTp;
    }

    //*****終了**にすることに関する*****//
    //***************END***************//
    /********************************************************/
    //**************Begin*************//
    //****左のアクティベーションに関する*****//
    /**
     * このインスタンスの左のアクティベーションを全て戻します
     * 
     * @return 左のアクティベーションリスト
     */
    public List getAllLeftActivation() {
        // Returns the internal vector itself, not a copy, so changes made through the returned
        // list skip setChanged; the first element is the one followed by getMostLeftActivation and
        // getNumberOfLeftSelfAp.
        return leftActivationPs;
    }

    /**
     * このインスタンスの左のアクティベーションを追加する
     * 
     * @param ap
     *            左のアクティベーション
     */
    public void addLeftActivation(ActivationPresentation ap) {
        setChanged();
        leftActivationPs.add(ap);
    }

    /**
     * このインスタンスの左のアクティベーションを削除する
     * 
     * @param ap
     *            左のアクティベーション
     */
    public void removeLeftActivation(ActivationPresentation ap) {
        setChanged();
        leftActivationPs.remove(ap);
    }

    /**
     * このインスタンスの左のアクティベーションを全て削除する
     */
    public void removeAllLeftActivations() {
        setChanged();
        leftActivationPs.removeAllElements();
    }

    //***左のアクティベーションに関する***//
    //***************END***************//
    /********************************************************/
    //**************Begin*************//
    //****右のアクティベーションに関する*****//
    /**
     * このインスタンスの右のアクティベーションを全て戻します
     * 
     * @return 右のアクティベーションリスト
     */
    public List getAllRightActivations() {
        // Also the live vector; moveRightActivationPs walks it recursively to move every
        // activation stacked to the right.
        return rightActivationPs;
    }

    /**
     * このインスタンスの右のアクティベーションを追加する
     * 
     * @param ap
     *            右のアクティベーション
     */
    public void addRightActivation(ActivationPresentation ap) {
        setChanged();
        rightActivationPs.add(ap);
    }

    /**
     * このインスタンスの右のアクティベーションを削除する
     * 
     * @param ap
     *            右のアクティベーション
     */
    public void removeRightActivation(ActivationPresentation ap) {
        setChanged();
        rightActivationPs.remove(ap);
    }

    /**
     * このインスタンスの右にアクティベーションを全て削除する
     */
    public void removeAllRightActivationPs() {
        setChanged();
        rightActivationPs.removeAllElements();
    }

    //***右のアクティベーションに関する***//
    //***************END***************//
    /********************************************************/
    //**************Begin*************//
    //**********発生メッセージに関する*********//
    /**
     * 発生メッセージを設定する
     * 
     * @param m
     *            発生メッセージ
     */
    public void setActivator(CommunicationMessage m) {
        setChanged();
        activator = m;
    }

    /**
     * 発生メッセージを戻します
     * 
     * @return 発生メッセージ
     */
    public CommunicationMessage getActivator() {
        return activator;
    }

    /**
     * アクティベーター(<CODE>MessagePresentatrion</CODE>)を戻します<br>
     * 
     * @return アクティベーター(<CODE>MessagePresentatrion</CODE>)
     */
    public MessagePresentation getActivatorMp() {
        CommunicationMessage activator = getActivator();
        MessagePresentation activatorMp = null;
        if (activator != null) {
            // Only the first presentation of the message is used, so a message with several
            // presentations resolves to its first one; the result is null when there is no
            // activator.
            activatorMp = (MessagePresentation) activator.getPresentations()
                    .get(0);
        }
        return activatorMp;
    }

    //***********発生メッセージに関する**********//
    //***************END***************//
    /********************************************************/
    //**************Begin*************//
    //**********入力メッセージに関する*********//
    /**
     * 入力メッセージを追加する
     * 
     * @param mp
     *            入力メッセージ
     */
    public void addIncomeMessage(MessagePresentation mp) {
        setChanged();
        inMessages.add(mp);
    }

    /**
     * 入力メッセージを全て削除する
     */
    public void removeAllIncomeMessages() {
        setChanged();
        inMessages.removeAllElements();
    }

    /**
     * 入力メッセージを一件削除する
     * 
     * @param mp
     *            削除する入力メッセージ
     */
    public void removeIncomeMessage(MessagePresentation mp) {
        setChanged();
        inMessages.remove(mp);
    }

    /**
     * 入力メッセージを全て戻します
     * 
     * @return 入力メッセージリスト
     */
    public List getAllIncomeMessages() {
        // Returns the live vector; resize, move and changeMessageEnd all iterate this same list,
        // so removing entries through it changes which messages follow this activation.
        return inMessages;
    }

    //***********入力メッセージに関する**********//
    //***************END***************//
    /********************************************************/
    //**************Begin*************//
    //**********出力メッセージに関する*********//
    /**
     * 出力メッセージを追加する
     * 
     * @param mp
     *            出力メッセージ
     */
    public void addOutMessage(MessagePresentation mp) {
        setChanged();
        outMessages.add(mp);
    }

    /**
     * 出力メッセージを全て削除する
     */
    public void removeAllOutMessages() {
        setChanged();
        outMessages.removeAllElements();
    }

    /**
     * 出力メッセージを一件削除する
     * 
     * @param mp
     *            削除する出力メッセージ
     */
    public void removeOutMessage(MessagePresentation mp) {
        setChanged();
        outMessages.remove(mp);
    }

    /**
     * 出力メッセージをすべて戻します
     * 
     * @return 出力メッセージを全て戻します
     */
    public List getAllOutMessages() {
        // Live vector of sent messages; nearly every geometry method here skips its return
        // messages and treats the rest as calls whose targets bound this activation.
        return outMessages;
    }

    //***********出力メッセージに関する**********//
    //***************END***************//
    /********************************************************/

    /**
     * 全てのメッセージを返します
     * 
     * @return 全てのメッセージ
     */
    public List getAllMessages() {
        List outMsgs = getAllOutMessages();
        List inMsgs = getAllIncomeMessages();
        // Builds a fresh list with outgoing messages first, then incoming ones; a message present
        // in both vectors appears twice.
        List allMsgs = new ArrayList();
        for (Iterator it = outMsgs.iterator(); it.hasNext();) {
            allMsgs.add(it.next());
        }
        for (Iterator it = inMsgs.iterator(); it.hasNext();) {
            allMsgs.add(it.next());
        }
        return allMsgs;
    }

    /**
     * アクティベーションの既定の幅を返します<br>
     * 
     * @return アクティベーションの幅
     */
    public double getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    /**
     * 既定の高さと現在の高さの大きい方をアクティベーションの高さとして返します<br>
     * 
     * @return アクティベーションの高さ
     */
    public double getDefaultHeight() {
        // Never reports less than DEFAULT_HEIGHT: a 10-unit-high activation reports 25, while a
        // 40-unit one reports 40.
        return java.lang.Math.max(DEFAULT_HEIGHT, getHeight());
    }

    /**
     * サイズ変更するかどうかのフラグを設定します<br>
     * 
     * @param doAutoResize
     *            サイズ変更するかどうかのフラグ
     */
    public void setAutoResize(boolean doAutoResize) {
        // Only a change of value does anything, and only switching the flag from false to true
        // runs resize immediately; switching it off just stores the flag.
        if (this.doAutoResize != doAutoResize) {
            this.doAutoResize = doAutoResize;
            if (this.doAutoResize == true) {
                resize();
            }
        }
    }

    /**
     * 削除メッセージを戻します<br>
     * 
     * @return 削除メッセージ
     */
    public MessagePresentation getDestroyIncomeMessage() {
        MessagePresentation mpd = null;
        // Scans in insertion order and stops at the first destroy message, so when several are
        // present the earliest added one is returned; null if none.
        for (int i = 0; i < inMessages.size(); i++) {
            MessagePresentation mp = (MessagePresentation) inMessages.get(i);
            if (mp.isDestroyMsgPresentation() == true) {
                mpd = mp;
                break;
            }
        }
        return mpd;
    }

    /**
     * サイズ変更するかどうかを戻します<br>
     * 
     * @return true サイズ変更する<br>
     *         false サイズ変更しない<br>
     */
    public boolean getAutoResize() {
        return this.doAutoResize;
    }

    //**************Begin*************//
    //******表示状態に関する******//
    /**
     * 表示状態をセットする<br>
     * 
     * @param visibility
     *            表示フラグ
     */
    public void setVisibility(boolean visibility) {
        // Observers are only marked changed when the flag really flips, so setting the same value
        // twice produces no change notification.
        if (this.visibility != visibility) {
            setChanged();
            this.visibility = visibility;
        }
    }

    /**
     * 表示フラグを戻します<br>
     * 
     * @return true このインスタンスは表示されている<br>
     *         false このインスタンスは表示されていない<br>
     */
    public boolean getVisibility() {
        return this.visibility;
    }

    //**************END*************//
    //******表示状態に関する******//
    /**
     * このアクティベーションの一番左のアクティベーションPresentationを戻します。
     * 
     * @return このアクティベーションの一番左のアクティベーションPresentation
     */
    public ActivationPresentation getMostLeftActivation() {
        // Follows the first element of each left list until an activation with no left neighbours
        // is reached; an activation with an empty left list is its own leftmost.
        ActivationPresentation leafAp = this;
        if (getAllLeftActivation().size() > 0) {
            leafAp = (ActivationPresentation) getAllLeftActivation().get(0);
            if (leafAp != null) {
                leafAp = leafAp.getMostLeftActivation();
            }
        }
        return leafAp;
    }

    /**
     * 引数yLimitに近い最上の出力メッセージを返します
     * 
     * @param yLimit
     *            基準点
     * @return yLimitに近い最上の出力メッセージ。無い場合はnull
     */
    public MessagePresentation getTopOutMessage(double yLimit) {
        // Picks the outgoing message whose start point lies strictly above yLimit and closest to
        // it; for yLimit 200 with messages starting at 150, 180 and 210, it returns the one at
        // 180.
        MessagePresentation topOutMp = null;
        double minDistance = Double.MAX_VALUE;
        for (Iterator it = outMessages.iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            // Branch messages are considered only when they can act as the parent of a branch;
            // return messages are not excluded here, unlike in getBottomOutMessage.
            if ((mp.isBranchMessage() == true)
                    && (mp.canBeParentMessageOfBranch() == false)) {
                continue;
            }
            double y = mp.getAllPoints()[0].y;
            if (((yLimit - y) > 0) && ((yLimit - y) < minDistance)) {
                minDistance = yLimit - y;
                topOutMp = mp;
            }
        }
        return topOutMp;
    }

    /**
     * 引数yLimitに近い最下の出力メッセージを返します
     * 
     * @param yLimit
     *            基準点
     * @return yLimitに近い最下の出力メッセージ。無い場合はnull
     */
    public MessagePresentation getBottomOutMessage(double yLimit) {
        // Mirror of getTopOutMessage looking strictly below yLimit: for yLimit 200 with messages
        // at 150, 180 and 210, the one at 210 wins; a message exactly at yLimit is never chosen.
        MessagePresentation bottomOutMp = null;
        double minDistance = Double.MAX_VALUE;
        for (Iterator it = outMessages.iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            // Because && binds tighter than ||, this skips every return message and also branch
            // messages that cannot be a branch parent.
            if ((mp.isReturnMsgPresentation() == true)
                    || (mp.isBranchMessage() == true)
                    && (mp.canBeParentMessageOfBranch() == false)) {
                continue;
            }
            double y = mp.getAllPoints()[0].y;
            if (((y - yLimit) > 0) && ((y - yLimit) < minDistance)) {
                minDistance = y - yLimit;
                bottomOutMp = mp;
            }
        }
        return bottomOutMp;
    }

    /**
     * リサイズ後の上端を計算します。
     */
    private double computeResizeTop() {
        // Starts from the current top, so apart from the created-activation case and the clamp at
        // the end, this pass can only move the top upward on screen, never downward.
        double top = getMinY();
        if (isTargetApOfCreateMsg() == true) {
            // An activation started by a create message always begins at the bottom of its role
            // box, regardless of its messages.
            return getFather().getMaxY();
        }
        for (Iterator it = outMessages.iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            ActivationPresentation apTarget = (ActivationPresentation) mp
                    .getTargetPresentation();
            if (apTarget == null) {
                continue;
            }
            if (mp.isReturnMsgPresentation() == true) {
                continue;
            }
            // A non-return call whose target starts higher pulls this activation's top up to the
            // target's top, so the caller always encloses the callee's start.
            double minY = apTarget.getMinY();
            if (minY < top) {
                top = minY;
            }
            if (mp.isCreateMsgPresentation() == true) {
                ClassifierRolePresentation crpTarget = apTarget.getFather();
                // For a create message the bound is the vertical middle of the created role's box,
                // the point where the create arrow meets it.
                if (crpTarget.getMinY() + crpTarget.getHeight() / 2.0 < top) {
                    top = crpTarget.getMinY() + crpTarget.getHeight() / 2.0;
                }
            }
            if (mp.isSelfMsgPresentation() == true) {
                double y = mp.getAllPoints()[0].y;
                if (y < top) {
                    top = y;
                }
            }
        }
        // Each nested self call to the left reserves one self-message height below the role box;
        // for example with the role bottom at 100, two nested self calls and a self-message height
        // of 15, a computed top of 120 is pushed to 130, while a top of 135 is kept.
        int height = getNumberOfLeftSelfAp();
        double boundTop = getFather().getMaxY();
        double offset = height * MessagePresentation.getSelfMessageDefaultHeight();
        if ((top - offset) < boundTop) {
            top = boundTop + offset;
        }
        return top;
    }

    /**
     * リサイズ後の下端を計算します。
     */
    private double computeResizeBottom() {
        // Starts from the current bottom, so this pass only lengthens the activation; return
        // messages and messages without a target activation do not affect it.
        double bottom = getMaxY();
        for (Iterator it = outMessages.iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp.isReturnMsgPresentation() == true) {
                continue;
            }
            ActivationPresentation apTarget = (ActivationPresentation) mp
                    .getTargetPresentation();
            if (apTarget == null) {
                continue;
            }
            double maxY = 0.0;
            // An asynchronous call only needs the bar to reach the callee's top, while a
            // synchronous call must outlast the callee by MIN_OFFSET: a callee ending at 200
            // pushes this bottom to at least 220.
            if (mp.getMessage().getAction().isAsynchronous() == true) {
                maxY = apTarget.getMinY();
            } else {
                maxY = apTarget.getMaxY() + MIN_OFFSET;
            }
            if (maxY > bottom) {
                bottom = maxY;
            }
        }
        return bottom;
    }

    /**
     * アクティベーションのサイズを変更した後のminYを返します。
     * 
     * @return アクティベーションのサイズを変更した後のminY。
     */
    public double getResizeMinY() {
        // Unlike computeResizeTop, this starts a fixed DEFAULT_HEIGHT above the current bottom and
        // lowers it to the highest non-return message start; with maxY 300 and messages starting
        // at 260 and 240 it returns 240.
        double minY = getMaxY() - DEFAULT_HEIGHT;
        for (Iterator it = outMessages.iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp.isReturnMsgPresentation() == true) {
                continue;
            }
            double y = mp.getAllPoints()[0].y;
            if (y < minY) {
                minY = y;
            }
        }
        return minY;
    }

    /**
     * アクティベーションのサイズを変更した後のmaxYを返します。
     * 
     * @return アクティベーションのサイズを変更した後のmaxY。
     */
    public double getResizeMaxY() {
        // Starts DEFAULT_HEIGHT below the current top and raises it: asynchronous messages
        // contribute their start point, synchronous ones their target's bottom plus MIN_OFFSET,
        // and synchronous messages with no target are ignored.
        double maxY = getMinY() + DEFAULT_HEIGHT;
        for (Iterator it = outMessages.iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp.isReturnMsgPresentation() == true) {
                continue;
            }
            double y = 0.0;
            if (mp.getMessage().getAction().isAsynchronous() == true) {
                y = mp.getAllPoints()[0].y;
            } else {
                ActivationPresentation targetAp = (ActivationPresentation) mp
                        .getTargetPresentation();
                if (targetAp == null) {
                    continue;
                }
                y = targetAp.getMaxY() + MIN_OFFSET;
            }
            if (y > maxY) {
                maxY = y;
            }
        }
        return maxY;
    }

    /**
     * このインスタンスと右のアクティベーションを全てdelta移動する<br>
     * 
     * @param delta
     *            移動量
     */
    public void moveRightActivationPs(Vec2d delta) {
        // Moves this activation first and then each right neighbour recursively, so a whole stack
        // of nested activations shifts by the same delta.
        this.move(delta);
        List l = getAllRightActivations();
        for (Iterator i = l.iterator(); i.hasNext();) {
            ActivationPresentation ap = (ActivationPresentation) i.next();
            ap.moveRightActivationPs(delta);
        }
    }

    //****************************************************************************//
    //move関連

    /**
     * 対象のアクティベーションが自分の下端より上にある場合、下端まで移動する。<br>
     * 
     * @param ap
     *            生成メッセージの対象アクティベーション
     */
    public void moveTargetPsOfCreateMsg(ActivationPresentation ap) {
        // Bottom of this activation computed from location and height; if the created target
        // starts above it, the target is pushed down by the difference and resized. With this at y
        // 100 and height 40 and the target at 120, the target moves down by 20.
        double selfMsgCrp = this.getLocation().y + this.getHeight();// 自分の下端
        double crpMaxY = ap.getLocation().y;
        if (selfMsgCrp > crpMaxY) {
            ap.move(new Vec2d(0, selfMsgCrp - crpMaxY));
            ap.resize();
        }
    }

    /**
     * 自分が対象のアクティベーションの下端より上にある場合、自分を下端まで移動する。<br>
     * 
     * @param ap
     *            基準となるアクティベーション
     */
    public void moveTargetPsOfDestroyMsg(ActivationPresentation ap) {
        // Reverse of the create case: this activation is pushed below the reference activation's
        // bottom. With the reference at y 100 and height 40 and this at 120, this moves down by 20
        // and is resized.
        double crpMinY = this.getLocation().y;
        double boundMaxY = ap.getLocation().y + ap.getHeight();
        if (crpMinY < boundMaxY) {
            this.move(new Vec2d(0, boundMaxY - crpMinY));
            this.resize();
        }
    }

    /**
     * 
     * @param delta
     *            移動量
     * @param visit
     *            自分自身は移動しないアクティベーションのリスト
     */
    public void moveAll(Vec2d delta, List visit) {
        //出力メッセージの対象アクティベーションを重複なく集めて移動していく。
        Iterator it = getAllOutMessages().iterator();
        // Targets are deduplicated so an activation called by several messages is moved once;
        // return messages are left out because their targets are the callers, not callees.
        List apsOut = new ArrayList();
        while (it.hasNext()) {
            MessagePresentation mp = (MessagePresentation) it.next();
            ActivationPresentation tAp = (ActivationPresentation) mp
                    .getTargetPresentation();
            //戻り値メッセージ以外の対象をapsOutに入れていく。
            if ((apsOut.contains(tAp) == false)
                    && (mp.isReturnMsgPresentation() == false)) {
                apsOut.add(tAp);
            }
        }
        // Callees are moved before this activation, depth-first, and a created callee also takes
        // its role box along so the role stays attached to its first activation.
        for (Iterator ite = apsOut.iterator(); ite.hasNext();) {
            ActivationPresentation tAp = (ActivationPresentation) ite.next();
            if (tAp.isTargetApOfCreateMsg() == true) {
                tAp.getFather().move(delta);
            }
            tAp.moveAll(delta, visit);
        }
        // 移動対象外の判定
        if (visit.contains(this)) {
            return;
        }
        // 自分の移動処理
        skipTargetMove = true;
        try {
            this.move(delta);
        } finally {
            skipTargetMove = false;
        }
        // リサイズ
        this.resize();
    }

    /**
     * 
     * @param delta
     *            移動量
     */
    public void move(Vec2d delta) {
        // After the base move, only self messages drawn on this activation's own lifeline are
        // shifted: incoming non-return self calls and outgoing self returns. Messages to other
        // lifelines keep their points and are refitted elsewhere.
        super.move(delta);
        for (Iterator it = getAllIncomeMessages().iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp.isReturnMsgPresentation() == false) {
                if (mp.isSelfMsgPresentation() == true) {
                    mp.move(delta);
                }
            }
        }
        for (Iterator it = getAllOutMessages().iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp.isReturnMsgPresentation() == true) {
                if (mp.isSelfMsgPresentation() == true) {
                    mp.move(delta);
                }
            }
        }

        // A purely horizontal move neither drags callees nor updates the lifeline; only a vertical
        // component does.
        if (delta.y != 0) {
            for (Iterator it = outMessages.iterator(); it.hasNext();) {
                MessagePresentation mp = (MessagePresentation) it.next();
                if (mp.isReturnMsgPresentation() == true) {
                    continue;
                }
                ActivationPresentation apSource = (ActivationPresentation) mp
                        .getSourcePresentation();
                ActivationPresentation apTarget = (ActivationPresentation) mp
                        .getTargetPresentation();
                if (apTarget != null) {
                    // Targets are dragged along only when the source itself has incoming messages
                    // and the move is not part of moveAll, which moves the targets itself.
                    // A bare activation on a role does not push its callees.
                    if (!skipTargetMove && apSource.getAllIncomeMessages().size() > 0) {
                        if (mp.isCreateMsgPresentation() == true) {
                            // For a create message the created role box moves too, so the role's
                            // head stays aligned with the activation it starts.
                            apTarget.getFather().move(delta);
                        }
                        apTarget.move(delta);

                    }
                }
            }
            (getFather()).updateLifeline();
        }
    }

    //移動関連
    //****************************************************************************//

    //****************************************************************************//
    //resize関連

    /**
     * 自分がつながるメッサージの状況に応じてアクティベーションをリサイズする。<br>
     */
    public void resize() {
        // Does nothing when the presentation is not valid, so no message end or neighbouring
        // activation is touched for it.
        if (isValid() == false) {
            return;
        }
        double top = computeResizeTop();
        double bottom = computeResizeBottom();
        // Height is bottom minus top, computed before anything is written; for top 100 and bottom
        // 220 the activation becomes 120 high.
        double height = bottom - top;
        double width = getDefaultWidth();

        setWidth(width);
        // Message ends are recomputed from the new top and height before setHeight, while their
        // absolute points still hold the old positions, so each end keeps its place on screen as a
        // fraction of the new bar.
        changeMessageEnd(top, height);

        setHeight(height);
        Vec2d serverLocation = getLocation();
        serverLocation.y = top;

        List l = getAllOutMessages();
        for (Iterator it = l.iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp.isReturnMsgPresentation() == true) {
                if (mp.isSelfMsgPresentation() == true) {
                    // Self return messages are realigned so their first point sits on the new
                    // bottom: with top 100, height 60 and a point at y 150, the message moves down
                    // by 10.
                    double offset = top + height
                            - (mp.getPoints()[0]).y;
                    mp.move(new Vec2d(0, offset));
                }
            }
        }
        // 入力メッセージの位置を合わせ、送信元のアクティベーションもリサイズする。
        for (Iterator it = inMessages.iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp.isReturnMsgPresentation() == true) {
                continue;
            }
            if (mp.isBranchMessage()) {
                // 分岐メッセージは移動しない。
            } else {
                if (mp.isSelfMsgPresentation() == true) {
                    // Incoming self calls are aligned so their second point lands on the new top,
                    // keeping the self-call arrow ending where the activation begins.
                    double offset = top - (mp.getPoints()[1]).y;
                    mp.move(new Vec2d(0, offset));
                }
            }
            ActivationPresentation apSource = (ActivationPresentation) mp
                    .getSourcePresentation();
            // Each sending activation is resized in turn, so growth here ripples up through the
            // chain of callers; return messages are skipped, so returns never trigger this.
            if (apSource != null) {
                apSource.resize();
            }
        }
        
        // ライフラインを更新する。
        (getFather()).updateLifeline();
    }

    /**
     * 戻り値メッセージを移動させることでアクティベーションをリサイズする。<br>
     * 
     * @param delta
     *            変化量
     */
    public void resizeByMovingReturnMsg(double delta) {
        if (isValid() == false) {
            return;
        }
        // Grows or shrinks the bar by delta directly instead of recomputing it from messages, then
        // fixes the return ends, which depend on the new height.
        setHeight(getHeight() + delta);
        updateReturnMessageEnds();
        List l = getAllOutMessages();
        for (Iterator it = l.iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp.isReturnMsgPresentation() == true) {
                if (mp.isSelfMsgPresentation() == true) {
                    // Self return messages are drawn on this bar and follow its bottom, so they
                    // shift by the same delta.
                    mp.move(new Vec2d(0, delta));
                }
            }
        }
        for (Iterator it = outMessages.iterator(); it.hasNext();) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp.isReturnMsgPresentation() == true) {
                ActivationPresentation apTarget = (ActivationPresentation) mp
                        .getTargetPresentation();
                if (apTarget != null) {
                    // The callers receiving the returns are resized so they still enclose the
                    // moved return point.
                    apTarget.resize();
                }
            }
        }
        // ライフラインを更新する。
       (getFather()).updateLifeline();
    }

    /**
     * これに関連する戻り値メッセージのEndsを修正する。<br>
     */
    private void updateReturnMessageEnds() {
        for (Iterator iterator = inMessages.iterator(); iterator.hasNext();) {
            MessagePresentation mp = (MessagePresentation) iterator.next();
            if (mp.isReturnMsgPresentation() == false) {
                continue;
            }
            ActivationPresentation apSource = (ActivationPresentation) mp
                    .getSourcePresentation();
            // Returns always leave from the bottom of the returning activation (fraction 1.0) and
            // land on the receiver at the fraction where that bottom falls; with the source ending
            // at 180 and this activation spanning 100 to 200, the target end is 0.8.
            double la = (apSource.getMaxY() - getMinY()) / getHeight();
            mp.setSourceEnd(mp.getSourceEndX(), 1.0);
            mp.setTargetEnd(mp.getTargetEndX(), la);
        }
        for (Iterator iterator = outMessages.iterator(); iterator.hasNext();) {
            MessagePresentation mp = (MessagePresentation) iterator.next();
            if (mp.isReturnMsgPresentation() == false) {
                continue;
            }
            ActivationPresentation apTarget = (ActivationPresentation) mp
                    .getTargetPresentation();
            // Same rule with roles swapped: the fraction is measured on the target activation this
            // one returns to.
            double la = (getMaxY() - apTarget.getMinY())
                    / apTarget.getHeight();
            mp.setSourceEnd(mp.getSourceEndX(), 1.0);
            mp.setTargetEnd(mp.getTargetEndX(), la);
        }
    }

    /**
     * 自分に関連するMessagePresentationの端点の位置を変更する。<br>
     * 
     * @param newY
     *            アクティベーションの新しい上端のY値
     * @param newHeight
     *            アクティベーションの変化した高さ
     */
    public void changeMessageEnd(double newY, double newHeight) {
        // Each end is stored as a fraction of the new height, (y - newY) / newHeight, so newHeight
        // must be non-zero; for y 130, newY 100 and newHeight 60 the fraction is 0.5.
        Iterator it = outMessages.iterator();
        while (it.hasNext()) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp == null) {
                continue;
            }
            // Branch messages are left alone here; their source ends are updated through their
            // parent message by changeAllBranchSourceEnd below.
            if (mp.isBranchMessage() == true) {
                continue;
            }
            if (mp.getTargetEndPnt() == null) {
                continue;
            }
            if (mp.isReturnMsgPresentation() == false) {
                // A normal call is horizontal, so the y of its target end is also where it leaves
                // this activation.
                double yy = (mp.getTargetEndPnt()).y;
				// 通常メッセージは、targetEndPntのyを利用する。
                if (mp.isBranchMessage() == true) {
                    // 分岐メッセージは、こちらがソースになる。
                    yy = (mp.getAllPoints()[0]).y;
                }
                // For a self call both ends are on this lifeline, and its first point is the one
                // leaving this activation.
                if (mp.isSelfMsgPresentation() == true) {
                    // 自己メッセージは、source が終了点になる。
                    yy = (mp.getPoints()[0]).y;
                }
                double la = (yy - newY) / newHeight;
                double sourceEndX = mp.getSourceEndX();
                mp.setSourceEnd(sourceEndX, la);
            }
            // A message that has branches pushes the updated source end to all of them, including
            // return messages, which skip the fraction update above.
            if (mp.hasBranchMessage() == true) {
                mp.changeAllBranchSourceEnd();
            }
        }
        it = inMessages.iterator();
        while (it.hasNext()) {
            MessagePresentation mp = (MessagePresentation) it.next();
            if (mp == null) {
                continue;
            }
            if (mp.getSourceEndPnt() == null) {
                continue;
            }
            // Only return messages are refitted on the incoming side; incoming calls have their
            // source ends fixed when the sender resizes.
            if (mp.isReturnMsgPresentation() == true) {
                double yy = (mp.getSourceEndPnt()).y;
                if (mp.isBranchMessage() == true) {
                    // Branchメッセージは、こちら側がNodeになる。
                    yy = (mp.getTargetEndPnt()).y;
                }
                if (mp.isSelfMsgPresentation() == true) {
                    // 自分メッセージの返値メッセージは、2つの点が一つになる。
                    yy = (mp.getPoints()[1]).y;
                }
                // Same fraction rule as for outgoing messages, applied to the receiving end.
                double ln = (yy - newY) / newHeight;
                double t = mp.getTargetEndX();
                mp.setTargetEnd(t, ln);
            }
        }
    }

    /**
     * 発生メッセージに関連するCRPのリストを返します<br>
     */
    public List getChainCRpsOfRelatedActivator(List l) {
        // Walks up the activator chain recursively, adding each caller's role once; the list
        // passed in is mutated and also returned, and the walk stops at an activation with no
        // activator.
        if (activator != null) {
            ActivationPresentation prveAp = (ActivationPresentation) getActivatorMp()
                    .getSourcePresentation();
            ClassifierRolePresentation prevCrp = prveAp.getFather();
            if (!l.contains(prevCrp)) {
                l.add(prevCrp);
            }
            l = prveAp.getChainCRpsOfRelatedActivator(l);
        }
        return l;
    }

    /**
     * このインスタンスに連鎖してアクティベーターが非同期送信もしくは<br>
     * 自分以外の祖先のアクティベータか否かを判別する<br>
     * 
     * @return true 発生させたメッセージは非同期送信<br>
     *         false 発生させたメッセージは同期送信<br>
     */
    public boolean hasChainRelatedAsynActivator(ActivationPresentation rootAp) {
        // The activator of the first message checked is tested for asynchrony before its source is
        // compared with rootAp, so an asynchronous message sent directly from rootAp still yields
        // true; reaching rootAp over synchronous calls only, or running out of activators, yields
        // false.
        CommunicationMessage curActivator = getActivator();
        while (curActivator != null) {
            if (curActivator.getAction().isAsynchronous() == true) {
                return true;
            } else {
                ActivationPresentation acpSource = (ActivationPresentation) ((MessagePresentation) curActivator
                        .getPresentations().get(0)).getSourcePresentation();
                if (acpSource.equals(rootAp)) {
                    break;
                } else {
                    curActivator = acpSource.getActivator();
                }
            }
        }
        return false;
    }

    /**
     * このアクティベーションに連鎖している<br>
     * 座標に関連する<br>
     * 送信元のアクティベーションを取得する。<br>
     * 
     * @param l
     *            処理済みのChainArray
     * @return 処理済みのChainArray
     */
    public List getChainSourceAps(List l) {
        // Collects caller activations from nearest to farthest by following each activator to its
        // source; getMinLimitY and getMinLimitMaxY use this list plus the activation itself as
        // their chain.
        if (activator != null) {
            ActivationPresentation prveAp = (ActivationPresentation) getActivatorMp()
                    .getSourcePresentation();
            if (!l.contains(prveAp)) {
                l.add(prveAp);
            }
            l = prveAp.getChainSourceAps(l);
        }
        return l;
    }

    /**
     * このアクティベーションに連鎖している<br>
     * 送信先のアクティベーションを取得する。<br>
     * 
     * @return 処理済のChainArray<br>
     */
    public List getChainTargetAps(List l) {
        // Depth-first walk over non-return calls; the contains check keeps the list free of
        // duplicates, but recursion still descends into a target that was already listed.
        for (Iterator iterator = outMessages.iterator(); iterator.hasNext();) {
            MessagePresentation mp = (MessagePresentation) iterator.next();
            if (mp.isReturnMsgPresentation() == true) {
                continue;
            }
            ActivationPresentation apTarget = (ActivationPresentation) mp
                    .getTargetPresentation();
            if (!l.contains(apTarget)) {
                l.add(apTarget);
            }
            l = apTarget.getChainTargetAps(l);
        }
        return l;
    }

    /**
     * このアクティベーションが一番左、つまり分類子ロール上にあるかどうかを返します。
     */
    public boolean isOnClassifierRole() {
        // True exactly when this activation is its own leftmost, that is, when it has no left
        // neighbour and sits directly on the role's lifeline.
        ActivationPresentation leafAp = getMostLeftActivation();
        if (leafAp.equals(this)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * このインスタンスに依存する最上の出力メッセージを取得する。<br>
     * 分岐メッセージは、分岐の親になれるもののみを対象にする。<br>
     * 
     * @return このインスタンスに依存する最上の出力メッセージ
     */
    public MessagePresentation getTopestOutMessage() {
        // Unlike getTopOutMessage, there is no reference point: the smallest start y among all
        // outgoing messages wins, returns included, with non-parent branches skipped; null when
        // nothing qualifies.
        MessagePresentation topestMp = null;
        double minYp = Double.MAX_VALUE;
        for (Iterator it = outMessages.iterator(); it.hasNext();) {
            MessagePresentation tmp = (MessagePresentation) it.next();
            double tmpYp = tmp.getAllPoints()[0].y;
            if (!((tmp.isBranchMessage() == true)
                    && (tmp.canBeParentMessageOfBranch() == false))) {
                if (minYp > tmpYp) {
                    minYp = tmpYp;
                    topestMp = tmp;
                }
            }
        }
        return topestMp;
    }

    /**
     * 自分が生成メッセージの対象かどうかを判別する<br>
     * 
     * @return true 発生メッセージが生成メッセージ<br>
     *         false 発生メッセージが生成メッセージでない<br>
     */
    public boolean isTargetApOfCreateMsg() {
        // False when there is no activator; the same pattern holds for the destroy check below.
        if ((activator != null) && (activator.isCreateMsg() == true)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 自分が削除メッセージの対象になるか<br>
     * 
     * @return true 対象になる<br>
     *         false 対象にならない<br>
     */
    public boolean isTargetApOfDestroyMsg() {
        if ((activator != null) && (activator.isDestroyMsg() == true)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * このアクティベーションに連鎖しているアクティベーターが、<br>
     * 自己アクティベーションな数を戻します<br>
     * 
     * @return アクティベーション数<br>
     */
    public int getNumberOfLeftSelfAp() {
        int i = 0;
        ActivationPresentation lap = this;

        // Follows first-left links and counts each level whose activator is a self message; the
        // leftmost activation, which ends the loop, is never counted. computeResizeTop uses this
        // count to reserve space below the role box.
        while (lap.getAllLeftActivation().size() != 0) {
            if ((lap.activator != null) && (lap.activator.isSelfMsg() == true)) {
                i++;
            }
            lap = (ActivationPresentation) lap.getAllLeftActivation().get(0);
        }
        return i;
    }

    /**
     * 連鎖しているアクティベーターに関する連鎖数<br>
     * 
     * @param rootAp
     *            連鎖の終始点指定
     * @return 数
     */
    public int getNumberOfCallNode(ActivationPresentation rootAp) {
        // Counts hops up the activator chain until a source equals rootAp; if this is called by B
        // and B by rootAp, the result is 2. If the chain ends first, the result is 0, not the
        // partial count.
        int i = 0;
        MessagePresentation curActivatorMp = getActivatorMp();
        while (curActivatorMp != null) {
            ActivationPresentation prvAp = (ActivationPresentation) curActivatorMp
                    .getSourcePresentation();
            i++;
            if (prvAp.equals(rootAp)) {
                return i;
            } else {
                curActivatorMp = prvAp.getActivatorMp();
            }

        }
        return 0;
    }

    /**
     * rootApまでの連鎖に含まれる自己メッセージの数を返します。<br>
     * rootApに到達しない場合は0を返します。
     */
    public int getNumberOfSelfCall(ActivationPresentation rootAp){
        // Counts only the self messages on the same walk; the hop whose source is rootAp is
        // included, and a chain that never reaches rootAp gives 0.
        int i = 0;
        MessagePresentation curActivatorMp = getActivatorMp();
        while (curActivatorMp != null){
            if(curActivatorMp.isSelfMsgPresentation()){
                i++;
            }
            ActivationPresentation prvAp = (ActivationPresentation) curActivatorMp.getSourcePresentation();
            if(prvAp.equals(rootAp)){
                return i;
            }
            curActivatorMp = prvAp.getActivatorMp();
        }
        return 0;
    }

    //****************************************************************************//
    /**
     * 状態を保持用MAPに保存します<br>
     * 
     * @param h
     *            状態保持用MAP<br>
     */
    public void storeState(Hashtable h) {
        // Hashtable rejects null values, so presence flags record whether the activator and
        // termination existed; restoreState uses them to tell a stored null apart from a missing
        // key.
        h.put("visibility", Boolean.valueOf(visibility));
        if (activator != null) {
            h.put("ACTIVATIOR", activator);
            h.put("IS_ACTIVATIOR_EXISTS", Boolean.TRUE);
        } else {
            h.put("IS_ACTIVATIOR_EXISTS", Boolean.FALSE);
        }

        // Vector.clone copies the list but shares its elements, so later adds or removes here do
        // not change the snapshot, while the message presentations themselves stay shared.
        h.put("IncomeMessages", inMessages.clone());
        h.put("OutMessages", outMessages.clone());
        h.put("LeftActivationPs", leftActivationPs.clone());
        h.put("RightActivationPs", rightActivationPs.clone());

        if (relatedTp != null) {
            h.put("relatedTp", relatedTp);
            h.put("IS_relatedTp_EXISTS", Boolean.TRUE);
        } else {
            h.put("IS_relatedTp_EXISTS", Boolean.FALSE);
        }
        // Subclass state is stored first and the base class state last; restoreState follows the
        // same order.
        super.storeState(h);
    }

    /**
     * 状態保持用MAPから状態を復元します<br>
     * 
     * @param h
     *            状態保持用MAP<br>
     */
    public void restoreState(Hashtable h) {
        // Keys missing from the map leave the matching field unchanged; only an explicit FALSE
        // presence flag clears the activator or the termination.
        setChanged();
        Vector vec = null;
        Object obj = null;

        obj = h.get("visibility");
        if (obj != null) {
            visibility = ((Boolean) obj).booleanValue();
        }

        obj = (CommunicationMessage) h.get("ACTIVATIOR");
        if (obj != null) {
            activator = (CommunicationMessage) obj;
        }
        if ((h.get("IS_ACTIVATIOR_EXISTS") != null)
                && (((Boolean) h.get("IS_ACTIVATIOR_EXISTS")).booleanValue()
                        == false)) {
            activator = null;
        }

        obj = h.get("IncomeMessages");
        if (obj != null) {
            vec = (Vector) obj;
            // A copy of the stored vector is installed, so restoring from the same map
            // twice gives each state its own list.
            inMessages = (Vector) vec.clone();
        }

        obj = h.get("OutMessages");
        if (obj != null) {
            vec = (Vector) obj;
            outMessages = (Vector) vec.clone();
        }

        obj = h.get("LeftActivationPs");
        if (obj != null) {
            vec = (Vector) obj;
            leftActivationPs = (Vector) vec.clone();
        }

        obj = h.get("RightActivationPs");
        if (obj != null) {
            vec = (Vector) obj;
            rightActivationPs = (Vector) vec.clone();
        }

        TerminationPresentation tm = (TerminationPresentation) h
                .get("relatedTp");
        if (tm != null) {
            relatedTp = tm;
        }
        if ((h.get("IS_relatedTp_EXISTS") != null)
                && (((Boolean) h.get("IS_relatedTp_EXISTS")).booleanValue()
                        == false)) {
            relatedTp = null;
        }

        super.restoreState(h);
    }

    /**
     * クローニング<br>
     * 
     * @return クローニング対象<br>
     */
    public Object clone() {
        // The clone gets its own copies of the message lists but empty left and right lists, so it
        // starts with no nested neighbours and must be linked again by the caller.
        ActivationPresentation ap = (ActivationPresentation) super.clone();
        ap.inMessages = (Vector) inMessages.clone();
        ap.outMessages = (Vector) outMessages.clone();
        ap.leftActivationPs = new Vector();
        ap.rightActivationPs = new Vector();
        return ap;
    }

    /**
     * このメッセージを移動させると、どこまでy値をもっていくか。<br>
     * 
     * @return Y値<br>
     */
    public double getMinLimitY() {
        // Computes the highest y the activation may be dragged to, as the largest bound over the
        // caller chain and itself; starting at 0.0 means a chain with no bound returns 0.0.
        double y = 0.0;

        //起点のアクティベーションは、メッセージの発するアクティベーションまで、しか見ていけない。
        List chainArray = getChainSourceAps(new ArrayList());
        chainArray.add(this); // 自分も含める
        for (Iterator iterator = chainArray.iterator(); iterator.hasNext();) {
            ActivationPresentation ap = (ActivationPresentation) iterator
                    .next();
            ClassifierRolePresentation crp = ap.getFather();
            ActivationPresentation tcap = null;
            double la = 0.0;

            if (ap.getMostLeftActivation().isTargetApOfCreateMsg() == true) {
                //自分への自己メッセージがあるかないか。
                int n = (this.getNumberOfSelfCall(ap.getMostLeftActivation()));
                // Each self call on the way to the created root reserves one self-message height;
                // an activation that is itself created also reserves half its role box, matching
                // the midpoint used in computeResizeTop.
                la = n * MessagePresentation.getSelfMessageDefaultHeight();
                if (this.isTargetApOfCreateMsg() == true) {
                    double h = (this.getFather().getHeight()) / 2.0;
                    la += h;
                }

                // アクティベーションの上限は、Createを行ったメッセージの終端より下になる。
                if (y < crp.getMaxY() + la) {
                    y = crp.getMaxY() + la;
                }
            } else if (ap.getMostLeftActivation().isTargetApOfDestroyMsg() == true) {
                // On a lifeline whose base activation is destroyed, the bound is the bottom of the
                // lowest activation that is not a destroy target; if there is none, this chain
                // entry adds no bound.
                tcap = crp.getLowestMaxYNonDestroyActivation();
                if (tcap != null) {
                    //自分への自己メッセージがあるかないか。
                    int n = (this.getNumberOfSelfCall(ap));
                    la = n * MessagePresentation.getSelfMessageDefaultHeight();

                    // アクティベーションの上限は、削除対象でない最下のアクティベーションの終端より下になる。
                    if (y < tcap.getMaxY() + la) {
                        y = tcap.getMaxY() + la;
                    }
                }
            } else {
                // 上限は、上にあるアクティベーションまで。
                tcap = crp.getTopestActivation();

                //自分への自己メッセージがあるかないか。
                int n = (this.getNumberOfSelfCall(ap));
                la = n * MessagePresentation.getSelfMessageDefaultHeight();

                // When the role's topmost activation comes from a create message, the bound is
                // that activation's bottom rather than the role box.
                if (tcap.isTargetApOfCreateMsg()) {
                    if (this.isTargetApOfCreateMsg() == true) {
                        double h = this.getFather().getHeight() / 2.0;
                        la += h;
                    }
                    // アクティベーションの上限は、Createを行ったメッセージの終端より下になる。
                    if (y < tcap.getMaxY() + la) {
                        y = tcap.getMaxY() + la;
                    }
                } else {
                    if (this.isTargetApOfCreateMsg() == true) {
                        double h = this.getFather().getHeight() / 2.0;
                        la += h;
                    }
                    // 分類子ロールのみが上限になる。
                    if (y < crp.getMaxY() + la) {
                        y = crp.getMaxY() + la;
                    }
                }
            }
        }
        return y;
    }

    /**
     * このメッセージを移動させると、どこまでMaxY値をもっていくか。<br>
     * 
     * @return Y値<br>
     */
    public double getMinLimitMaxY() {
        // Computes the lowest bottom allowed, as the smallest bound over the same chain; starting
        // at Double.MAX_VALUE means no limit when no case applies.
        double y = Double.MAX_VALUE;
        // 起点のアクティベーションは、メッセージの発するアクティベーションまで、しか見ていけない。
        List chainArray = this.getChainSourceAps(new ArrayList());
        chainArray.add(this); // 自分も含める
        for (Iterator iterator = chainArray.iterator(); iterator.hasNext();) {
            ActivationPresentation ap = (ActivationPresentation) iterator
                    .next();
            ClassifierRolePresentation crp = ap.getFather();
            ActivationPresentation tcap = null;
            double la = 0.0;
            if (ap.isTargetApOfDestroyMsg() == true
                    || ap.getMostLeftActivation().isTargetApOfDestroyMsg() == true) {
                tcap = crp.getLowestMaxYNonDestroyActivation();
                if (tcap != null) {
                    la = this.getNumberOfSelfCall(ap) * MessagePresentation
                                    .getSelfMessageDefaultHeight();
                    // 削除対象でない最下のアクティベーションの終端を基準にする。
                    if (y > tcap.getMaxY() + la) {
                        y = tcap.getMaxY() + la;
                    }
                }
            } else {
                // 下限は、下にあるアクティベーションまで。
                tcap = crp.getLowestMaxYActivation();
                // Each call hop to ap reserves MIN_OFFSET above a destroy target: with two hops,
                // the bound is that target's top minus 40.
                la = this.getNumberOfCallNode(ap) * MIN_OFFSET;
                if (tcap.isTargetApOfDestroyMsg() == true) {
                    // 削除メッセージの対象となるアクティベーションの上端を基準にする。
                    if (y > tcap.getMinY() - la) {
                        y = tcap.getMinY() - la;
                    }
                }
            }
        }
        return y;
    }

    // 旧形式のtermPsをrelatedTpへ移行する
    private void readObject(ObjectInputStream stream) throws IOException,
            ClassNotFoundException {
        // skipTargetMove is transient, so it is false after reading, which is the state move
        // expects outside moveAll.
        stream.defaultReadObject();

        // termPs変数から relatedTp変数に移行
        if (termPs != null && relatedTp == null) {
            // The old field is copied only when relatedTp is still empty, so a stream carrying
            // both keeps its relatedTp.
            relatedTp = termPs;
        }
    }

    /**
     * アクティベーションの設定を行うと、関連するメッセージもそれにあわせる。<br>
     */
    @Override
    public void setDepth(int i) {
        // The activation's own depth is always set; the messages below are adjusted only when an
        // editor and diagram are available.
        super.setDepth(i);
        // Depth is only pushed to messages when there is an active editor whose diagram is a
        // InteractionDiagram. Every message in that diagram is placed at depth one above the diagram
        // depth and then notified.
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        if (editor == null) {
            return;
        }
        Diagram diagram = editor.getDiagram2();
        if (diagram == null) {
            return;
        }
        if (diagram instanceof InteractionDiagram) {
            int depth = BoundsHelper.getMinDepth(diagram);
            List plist = diagram.getPresentations();
            for (int plistIndex = 0; plistIndex < plist.size(); ++plistIndex) {
                Object findObj = plist.get(plistIndex);
                if (findObj instanceof MessagePresentation) {
                    MessagePresentation mp = (MessagePresentation) findObj;
                    // Every message in the diagram, not only this activation's, is given the same
                    // depth one below the diagram minimum and then notified, so observers redraw
                    // them.
                    mp.setDepth(depth - 1);
                    mp.notifyObservers(null);
                }
            }
        }
    }
}
