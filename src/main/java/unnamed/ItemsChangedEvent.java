/*
 * An event object that carries, besides its source, the two lists passed to the constructor,
 * stored as the first and the second list.
 */
package unnamed;

import java.util.EventObject;
import java.util.List;

////////////////////////////////////////////////
//	ItemsChangedEvent
//
// 二つの要素リストを運ぶイベント
//
////////////////////////////////////////////////

public class ItemsChangedEvent extends EventObject{
    private List secondList,firstList;

    public ItemsChangedEvent(Object source,List first,List second){
        super(source);
	this.secondList = second;
	this.firstList = first;
    }
}
