/*
 * Draws one row of a lazy list from a list of mixed items: a round call button on the right, then
 * the passenger's full name, organization name and a shift line, then a thin divider. Each call
 * looks up the item at the given index. A Passenger is read directly, while a PassengerAll is
 * first turned into a Passenger with toPassenger, and both branches then build the same layout.
 * Tapping the call icon starts a dial intent through the held Context. An item of any other type,
 * null included, matches neither branch and draws nothing.
 */
package ir.calvarex.calvarex_driver.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.calvarex.calvarex_driver.R
import ir.calvarex.calvarex_driver.activity.Model.Passenger
import ir.calvarex.calvarex_driver.activity.Model.PassengerAll
import ir.calvarex.calvarex_driver.activity.theme.AppTheme

/**
 * Rows are found by position in items, so this list and the list the caller indexes must be the
 * same, in the same order; context is used only to start the dial intent.
 */
class PassengerItemContent(
  private val items: List<Any?>,
  private val context: Context
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must be within the bounds of items, or List.get throws IndexOutOfBoundsException;
    // the subject is bound to item so each branch gets the smart-cast type.
    when(val item = items[index]){
      is Passenger -> {
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
          contentAlignment = Alignment.TopStart
        ) {
          // The icon is laid over the Row inside the Box and anchored to the centre of its end
          // edge; the modifier order matters: size fixes the circle at 45dp, the background paints
          // the circle, and the padding is applied last so the glyph sits inside it at 45 - 2×8 =
          // 29dp.
          Icon(imageVector = Icons.Default.Call,
            contentDescription = null,
            modifier = Modifier
              .size(45.dp)
              .align(Alignment.CenterEnd)
              .clickable {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call; a "0" is always put before mobile, so a mobile of 123 gives
                // "tel:0123".
                val intent = Intent(
                  Intent.ACTION_DIAL,
                  Uri.parse("tel:0${item.mobile}")
                )
                context.startActivity(intent)
              }
              .background(AppTheme.colors.success, CircleShape)
              .padding(8.dp),
            tint = AppTheme.colors.white
          )
          Row(
            modifier = Modifier
              .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
          ) {
            // weight(1f) gives the text column all the width left in the row, and its children
            // stack from the top in the order below.
            Column(
              modifier = Modifier
                .weight(1f),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start
            ) {

              Text(
                text = item.passengerFullName,
                color = AppTheme.colors.black,
                fontSize = 18.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                style = MaterialTheme.typography.titleMedium
              )
              // The same 7dp gap separates each pair of text lines.
              Spacer(modifier = Modifier.height(7.dp))
              Text(
                text = item.organizationName,
                color = Color.Gray,
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                style = MaterialTheme.typography.bodySmall
              )
              Spacer(modifier = Modifier.height(7.dp))
              // The shift line has a fixed label before workShiftName and uses its own purple
              // colour and semi-bold weight to set it apart from the lines above.
              Text(
                text = "شیفت: ${item.workShiftName}",
                color = Color(0xFF5E2D91),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                style = MaterialTheme.typography.bodySmall
              )
            }
          }
        }
        // The divider is placed after the Box, outside its 16dp padding, so it runs the full width
        // between one row and the next.
        Divider(
          color = AppTheme.colors.black.copy(alpha = 0.1f)
        )
      }
      is PassengerAll ->{
        // This shadows the PassengerAll item with its converted Passenger, so the layout below
        // reads the same fields as the Passenger branch; a layout change in one branch has to be
        // copied to the other to keep them alike.
        val item = item.toPassenger()
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
          contentAlignment = Alignment.TopStart
        ) {
          Icon(imageVector = Icons.Default.Call,
            contentDescription = null,
            modifier = Modifier
              .size(45.dp)
              .align(Alignment.CenterEnd)
              .clickable {
                val intent = Intent(
                  Intent.ACTION_DIAL,
                  Uri.parse("tel:0${item.mobile}")
                )
                context.startActivity(intent)
              }
              .background(AppTheme.colors.success, CircleShape)
              .padding(8.dp),
            tint = AppTheme.colors.white
          )
          Row(
            modifier = Modifier
              .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
          ) {
            Column(
              modifier = Modifier
                .weight(1f),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start
            ) {

              Text(
                text = item.passengerFullName,
                color = AppTheme.colors.black,
                fontSize = 18.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_bold)),
                style = MaterialTheme.typography.titleMedium
              )
              Spacer(modifier = Modifier.height(7.dp))
              Text(
                text = item.organizationName,
                color = Color.Gray,
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                style = MaterialTheme.typography.bodySmall
              )
              Spacer(modifier = Modifier.height(7.dp))
              Text(
                text = "شیفت: ${item.workShiftName}",
                color = Color(0xFF5E2D91),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.yekan_bakh_medium)),
                style = MaterialTheme.typography.bodySmall
              )
            }
          }
        }
        Divider(
          color = AppTheme.colors.black.copy(alpha = 0.1f)
        )
      }
    }
  }
}
