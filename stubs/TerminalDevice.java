// Stand-in for the payment terminal (a device, not rebuilt here): answers the terminal
// information request on standard input/output, which stubs/terminal.sh links to a serial port.
// Usage: java TerminalDevice.java MODEL SERIAL FIRMWARE (fewer arguments give fewer fields)
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TerminalDevice {

	public static void main(String[] args) throws IOException {
		InputStream in = System.in;
		OutputStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if (b != 0x02) {
				continue;
			}
			text.reset();
			int lrc = 0;
			while ((b = in.read()) != -1 && b != 0x03) {
				text.write(b);
				lrc ^= b;
			}
			lrc ^= 0x03;
			String answer = null;
			if (in.read() == lrc && text.toString().equals("08.0")) {
				String[] values = { args.length > 0 ? args[0] : null, "INGENICO", args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : null };
				StringBuilder fields = new StringBuilder("08.");
				for (int i = 0; i < values.length && values[i] != null; i++) {
					fields.append(i > 0 ? "\u001c" : "").append(values[i]);
				}
				answer = fields.toString();
			}
			out.write(answer == null ? new byte[] { 0x15 } : frame(answer));
			out.flush();
		}
	}

	private static byte[] frame(String text) {
		byte[] data = text.getBytes();
		byte[] frame = new byte[data.length + 3];
		frame[0] = 0x02;
		System.arraycopy(data, 0, frame, 1, data.length);
		frame[data.length + 1] = 0x03;
		for (int i = 1; i < frame.length - 1; i++) {
			frame[frame.length - 1] ^= frame[i];
		}
		return frame;
	}
}
