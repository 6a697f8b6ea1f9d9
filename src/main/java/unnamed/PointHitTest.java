/*
 * Static hit tests over an array of points, one for the points themselves and one for the segments
 * between them. Each returns the first matching index in array order, or -1.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

/**
 * 複数点に対するヒットテストを行うためのクラスです。
 * 点の配列に対してヒットテストを行い、該当するインデックス番号を返します。
 */
public class PointHitTest {
    /**
     * 指定位置との距離の2乗が20未満である最初の点のインデックスを返します。
     * 該当する点がない場合は-1を返します。
     * @param m_position 位置
     * @param pointarg 点の配列
     * @return インデックス
     */
    public static int indexOfNearPoint(Pnt2d m_position, Pnt2d[] pointarg) {

		for( int i=0 ; i<pointarg.length ; i++ ){
			Pnt2d point = pointarg[i];
			// The threshold 4*5 = 20 is a squared distance, a radius of about 4.47. Example: an
			// offset of (3, 3) gives 18 and hits; (4, 3) gives 25 and misses.
			if( point.distanceSq( m_position ) < 4*5 ){
				return i;
			}
		}
    	return -1;
    }


    /**
     * 指定位置を中心とする10x10の矩形と交わる最初の線分のインデックスを返します。
     *
     * @param m_position 位置
     * @param pointarg 制御ポイント
     * @return セグメント番号
     */
    public static int indexOfSegmentAt(Pnt2d m_position, Pnt2d[] pointarg) {

		// A 10x10 square centered on the position. Example: position (50, 50) gives the square
		// from (45, 45) to (55, 55).
		Rectangle2d receiver = new Rectangle2d(m_position.x-0.5*(double)10, m_position.y-0.5*(double)10, 10, 10);

        // n points give n-1 segments, where segment i joins point i and point i+1; fewer than two
        // points return -1.
        for(int i = 0; i < pointarg.length-1; i++) {
			Line2d point  = new Line2d (
                                        pointarg[i],
                                        pointarg[i+1]
                                       );

		    if ( point.intersects ( receiver ) ) {
                return i;
            }
        }
		return -1;
    }
}
