/*
 * Draws a driving route on the route detail map when a search result arrives. For error 0 with a
 * result, the first route of the first plan becomes a RouteOverlay added to the map. The map then
 * zooms to the overlay's span and pans to the start point. Error 4 is only logged; any other
 * outcome shows a toast.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.quademex.listener.RouteSearchListener;
import com.quademex.util.Logger;

class RouteSearchResultListener implements RouteSearchListener {
   final TYNearShopRouteDetailActivity activity;

   RouteSearchResultListener(TYNearShopRouteDetailActivity activity) {
      this.activity = activity;
   }

   @Override public void onDrivingRouteResult(MKDrivingRouteResult res, int error) {
      if (error == 4) { // ERROR_ROUTE_ADDR == 4
         Logger.error("TEST", "---GetDrivingRouteResult ERROR_ROUTE_ADDR---");
      } else if (error == 0 && res != null) {
         // A new overlay is created for each result and added to the map; earlier overlays are not
         // removed here.
         this.activity.routeOverlay =
            new RouteOverlay(this.activity, this.activity.mapView);
         this.activity.routeOverlay
            .setData(res.getPlan(0).getRoute(0));
         this.activity.mapView.getOverlays().add(this.activity.routeOverlay);
         this.activity.mapView.refresh();
         // The span values are in E6 units, millionths of a degree, as zoomToSpan expects.
         this.activity.mapController
            .zoomToSpan(this.activity.routeOverlay.getLatSpanE6(),
               this.activity.routeOverlay.getLonSpanE6());
         this.activity.mapController.animateTo(res.getStart().pt);
      } else {
         Toast.makeText(this.activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
      }
   }
}
