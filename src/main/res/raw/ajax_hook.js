// Injected when a page starts: every finished XMLHttpRequest hands its URL and reply to the app.
(function () {
    var send = XMLHttpRequest.prototype.send;
    XMLHttpRequest.prototype.send = function () {
        this.addEventListener('load', function () {
            JSInterface.ajaxReady(this.responseURL, this.responseText);
        });
        return send.apply(this, arguments);
    };
})();
