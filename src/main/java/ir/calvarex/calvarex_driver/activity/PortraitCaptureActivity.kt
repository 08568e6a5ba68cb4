/*
 * A subclass of the barcode scanner's CaptureActivity that adds no behaviour of its own.
 */
package ir.calvarex.calvarex_driver.activity

import com.journeyapps.barcodescanner.CaptureActivity

class PortraitCaptureActivity : CaptureActivity()
