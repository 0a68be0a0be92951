/*
 * Tests three things in this package: XmlUtils.getXmlContent on stream and DOM sources,
 * MessageUtils.getErro with and without arguments, and InstanceManager's instance registration,
 * reply and listener notice. Its assertions use endsWith, so any text added before the markup,
 * such as an XML declaration, still passes.
 */
package br.gov.vellavo.diops.financeiro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.w3c.dom.Document;

public class UtilTest {

	@Test
	public void getXmlContentDevolveOTextoEReposicionaAOrigem() throws Exception {
		String xml = "<diops ano=\"2016\"/>";
		StreamSource origem = new StreamSource(new ByteArrayInputStream(xml.getBytes()));
		assertTrue(XmlUtils.getXmlContent(origem).endsWith(xml));
		// The second call on the same StreamSource only passes if the first call left the source
		// readable again.
		assertTrue(XmlUtils.getXmlContent(origem).endsWith(xml));
	}

	@Test
	public void getXmlContentLeOrigemQueNaoSeRebobina() throws Exception {
		String xml = "<diops ano=\"2016\"/>";
		File arquivo = File.createTempFile("diops", ".xml");
		arquivo.deleteOnExit();
		Files.write(arquivo.toPath(), xml.getBytes());
		// FileInputStream does not support mark, so this covers a stream that cannot be rewound.
		// The DOMSource below covers an origin that is not a stream at all.
		try (FileInputStream entrada = new FileInputStream(arquivo)) {
			assertTrue(XmlUtils.getXmlContent(new StreamSource(entrada)).endsWith(xml));
		}
		Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(arquivo);
		assertTrue(XmlUtils.getXmlContent(new DOMSource(documento)).endsWith(xml));
	}

	@Test
	public void getErroFormataSomenteComArgumentos() {
		// With an argument the value is placed into the text in quotes. Without one, the single
		// quotes around trimestral and mensal must come back unchanged.
		assertEquals("O ano do formulário DIOPS está ausente ou é inválido: \"20x6\".", MessageUtils.getErro("ano.invalido", "20x6"));
		assertTrue(MessageUtils.getErro("xsd.not.found").contains("('trimestral' ou 'mensal')"));
	}

	/**
	 * The timeout keeps readLine from blocking the build if no reply ever arrives.
	 */
	@Test(timeout = 20000)
	public void instanciaPosteriorRecebeRespostaEAvisaOListener() throws Exception {
		CountDownLatch avisado = new CountDownLatch(1);
		// The listener is set before registering so that it is in place when the message arrives.
		InstanceManager.setListener(avisado::countDown);
		// Um socket que não escuta prende a porta 44121: nela não se abre servidor nem conexão.
		try (Socket ocupante = new Socket()) {
			ocupante.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 44121));
			// Even with 44121 held, registerInstance must report success.
			assertTrue(InstanceManager.registerInstance());
		}
		// The test then expects a server on 44122 to answer this fixed line with the exact reply
		// below.
		try (Socket conexao = new Socket(InetAddress.getLoopbackAddress(), 44122)) {
			conexao.getOutputStream().write("Who are the Patriots?\n".getBytes());
			assertEquals("La Li Lu Le Lo.", new BufferedReader(new InputStreamReader(conexao.getInputStream())).readLine());
		}
		// The latch shows that the listener ran after the message, within five seconds.
		assertTrue(avisado.await(5, TimeUnit.SECONDS));
	}

}
