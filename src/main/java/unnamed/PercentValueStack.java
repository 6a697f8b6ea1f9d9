package unnamed;

import java.util.Enumeration;
import java.util.Stack;

/**
 処理状況を表すパーセント値の算出の仕事を行う。

 <p>パーセント値を格納する変数として、<i>value</i>、<i>result</i> が存在する。
 <i>value</i> は処理進行を行う大本の値が入り、
 <i>result</i> は実際に算出された結果が入る。
*/
public class PercentValueStack {
    //-----------------------------------------------------------------------------------------------
    // メンバ変数
    //-----------------------------------------------------------------------------------------------

    /**
     現在のパーセント値を表す。
     */
    private int value = 0;

    /**
     現在のパーセント値を表す。
     このメンバ変数<i>value</i>と異なるのは、このメンバ変数にはスタックしているオブジェクトの計算を済ませた結果の値が代入されているという点である。
     */
    private int result = 0;

    /**
     パーセント値を変換するオブジェクトを格納するスタック。
     */
    private Stack transforms = new Stack();

    /**
     追加されたメッセージを保存しておくためのログ。
     */
    private StringBuffer log = new StringBuffer();

    /**
     操作がロックされているかを判別するための変数。

     <p> trueでは、<i>checkNotLocked</i>が例外を投げる

     <p>デフォルトではfalse
     */
    private boolean locked = false;

    /**
     パーセント値を変換するオブジェクト。
     */
    private interface Transform {
        /**
         * Maps an incoming percent into this transform's range; the pushed transforms are applied
         * from the newest to the oldest, so each result is mapped into the enclosing range.
         */
        public int apply(int percent);
        public int end();
    }

    //-----------------------------------------------------------------------------------------------
    // Actionメソッド(公開)
    //-----------------------------------------------------------------------------------------------
    /**
     パーセント値の下限値を指定します。
     下限値をメンバ変数<i>value</i>に代入し、<I>recompute</I>メソッドを呼び出して新しく算出された結果をメンバ変数<i>result</i>に代入します。

     @param value パーセント値の下限値
     */
    public void setValue(int value) throws ModelException{
	// A locked stack rejects every value change, including those made through pushTransform and
	// popTransform.
	checkNotLocked();
	this.value = value;
	recompute();
    }

    //-----------------------------------------------------------------------------------------------
    // Actionメソッド(protected)
    //-----------------------------------------------------------------------------------------------
    /**
     計算途中のパーセント値を求めます。

     <p>スタックしている<i>transform</i>オブジェクトをループで走査して、各オブジェクトの変換後のパーセント値を求めていきます。
     最終的な結果をメンバ変数<i>result</i>に代入します。
     */
    protected void recompute() {
	// With an empty stack the result is simply the raw value.
	int current = value;

	// Stack elements are walked from top to bottom, so the newest transform is applied first and
	// the oldest one last.
	for (int i = transforms.size() - 1; i >= 0; i--) {
	    Transform t = (Transform)transforms.elementAt(i);
	    current = t.apply(current);
	}
	result = current;
    }

    //-----------------------------------------------------------------------------------------------
    // Actionメソッド(公開)
    //-----------------------------------------------------------------------------------------------
    /**
     メンバ変数<i>result</i>を返します。
     
     @return このオブジェクトの最終的なパーセント値
     */
    public int getResult() {
	return result;
    }
    /**
     パーセント値<i>value</i>を変換する機能を持ったオブジェクトをスタックに積みます。

     @param from 初めのパーセント値
     @param to 変換後のパーセント値
     */
    public void pushTransform(final int from, final int to)  throws ModelException {
	// Setting the value before pushing means the new transform is not yet on the stack during this
	// recompute, so it does not take part in it.
	setValue(from);
	transforms.push(new Transform() {
		private int start = from;
		private int end = to;
		public int apply(int percent) {
		    // Integer arithmetic: with from 20, to 60 and percent 50 this gives 20 + 40 * 50 / 100
		    // = 40. The multiplication happens before the division, so fractions are truncated
		    // only at the end.
		    return start + (end - start) * percent/100;
		}
		public int end() {
		    return end;
		}
	    });
    }

    /** スタックから、トップにスタックされている変換機能を持ったオブジェクトを取り出してきて、そのオブジェクトに定義されているパーセント値をメンバ変数<i>value</i>に代入し、<i>recompute</i>メソッドを呼び出す。*/
    public void popTransform() throws ModelException {
	checkNotLocked();
	// Popping an empty stack throws EmptyStackException from java.util.Stack.
	Transform t = (Transform)(transforms.pop());
	// Storing the popped transform's end as the value makes the enclosing range continue from
	// where the finished sub-range stopped.
	setValue(t.end());
    }

    /**
     メソッドの引数によって、操作のロックのON/OFFを行う。

     @param lock 操作をlockするか否か
    */
    public void setLocked(boolean lock){
	locked = lock;
    }

    /**
     メンバ変数<i>locked</i>を返します。

     @return 操作がロックされているか否か
     */
    public boolean isLocked(){
	return locked;
    }

    /** ロックされている状態でこのメソッドを呼び出すと、例外を投げる */
    public void checkNotLocked() throws ModelException{
	if(locked)
	    throw new ModelException();
    }

    /** パーセント値が100％以上かを判別する。
	@return ＞＝100ならtrue/そうでなければfalse */
    public boolean isComplete(){
	// The check is against the transformed result, not the raw value, so nested ranges only
	// complete when the outermost mapping reaches 100.
	return result >= 100;
    }
    
    /**
     メンバ変数<i>log</i>にあるデータを返します。
     @return この実行でのログ*/
    public synchronized String getLog() {
	return log.toString();
    }

    /**
     メンバ変数<i>log</i>へデータを追加していきます。

     @param s 追加していくデータ*/
    public synchronized void appendLog(String s) {
	// Synchronized together with getLog so appends from several threads do not interleave inside
	// the buffer.
	log.append(s);
    }
}
